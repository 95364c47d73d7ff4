// Stand-in for the com.xyz.event analytics SDK, whose server is nowhere to be found. It is a stand-in,
// not a rebuild: it lets the app run, keeps what is sent in memory and answers every send as sent.
package com.xyz.event.bean.event;

import com.xyz.event.EventListener;

public class EventInfo {

    private final String eventName;
    private final String jsonData;
    private final EventListener listener;

    private EventInfo(String eventName, String jsonData, EventListener listener) {
        this.eventName = eventName;
        this.jsonData = jsonData;
        this.listener = listener;
    }

    public static EventInfo genEvent(String eventName) {
        return new EventInfo(eventName, null, null);
    }

    public static EventInfo genEvent(String eventName, EventListener listener) {
        return new EventInfo(eventName, null, listener);
    }

    public static EventInfo genEvent(String eventName, String jsonData, EventListener listener) {
        return new EventInfo(eventName, jsonData, listener);
    }

    public String getEventName() {
        return eventName;
    }

    public String getJsonData() {
        return jsonData;
    }

    public EventListener getListener() {
        return listener;
    }
}
