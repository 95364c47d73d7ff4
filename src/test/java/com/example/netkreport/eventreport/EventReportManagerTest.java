/*
 * Checks that once EventReportManager registers event reporting, one requestStartNativeAd call
 * adds exactly one sent event to the event SDK. That event must be named
 * AD_REQUEST_START_NATIVE_AD and carry the ad source and ad id in its JSON data.
 */
package com.example.netkreport.eventreport;

import static org.junit.Assert.assertEquals;

import com.xyz.event.EventInit;
import com.xyz.event.bean.event.EventInfo;

import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class EventReportManagerTest {

    @Test
    public void adEventsReachTheSdkOnceEventReportingIsRegistered() throws Exception {
        DelayedTimeEventReportUtils.requestStartNativeAd("splash", "ad1");
        // The count is taken after the call made before registration, so the assertion below
        // counts only the call made after it.
        int before = EventInit.getInstance().getEventCar().getSentEvents().size();

        EventReportManager.getInstance().registrationEventReport();
        DelayedTimeEventReportUtils.requestStartNativeAd("splash", "ad1");

        List<EventInfo> sent = EventInit.getInstance().getEventCar().getSentEvents();
        assertEquals(before + 1, sent.size());
        // The newest sent event is the last one in the list.
        EventInfo event = sent.get(sent.size() - 1);
        assertEquals(BaseEventReportConfig.AD_REQUEST_START_NATIVE_AD, event.getEventName());
        JSONObject data = new JSONObject(event.getJsonData());
        assertEquals("splash", data.getString("adFrom"));
        assertEquals("ad1", data.getString("adId"));
    }
}
