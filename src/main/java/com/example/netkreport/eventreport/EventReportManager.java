package com.example.netkreport.eventreport;

import com.seldeno.next.utils.SpMmkv;

/**
 * Turns on event reporting once the event SDK has initialised (its InitListener.register()), as
 * HttpInterfaceRegistrationManager does for the HTTP interfaces.
 */
public class EventReportManager {

    private static EventReportManager sInstance = null;

    private EventReportManager()
    {
    }

    public static EventReportManager getInstance()
    {
        if (null == sInstance)
        {
            synchronized (EventReportManager.class)
            {
                if (null == sInstance)
                {
                    sInstance = new EventReportManager();
                }
            }
        }
        return sInstance;
    }

    /**
     * Marks the SDK as initialised: the events gated by "is_event_init" (the ad events of
     * DelayedTimeEventReportUtils) are sent from now on.
     */
    public void registrationEventReport(){
        SpMmkv.put("is_event_init", true);
    }

    /**
     * Instant events: records the activation time, then reports the first activation.
     */
    public void registrationInstantEventReport(){
        ActualTimeEventReportUtils.setActivationEventTime();
        ActualTimeEventReportUtils.firstActivation();
    }

    /**
     * Delayed events: today's activity, sent after a random delay.
     */
    public void registrationDelayEventReport(){
        ActualTimeEventReportUtils.todayProtectActivation();
    }
}
