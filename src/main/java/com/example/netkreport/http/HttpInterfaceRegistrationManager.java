/*
 * Lazily created singleton that tells EventInit's HTTP manager which request paths to handle.
 * registrationHttpInterface adds the AD_ADC and DIC_STAD paths from BaseHttpConfig.
 */
package com.example.netkreport.http;

import com.xyz.event.EventInit;

public class HttpInterfaceRegistrationManager {

    private static HttpInterfaceRegistrationManager sInstance = null;

    private HttpInterfaceRegistrationManager()
    {
    }

    /**
     * The lock is taken only while no instance exists. The second null check stops two threads
     * that both saw null from creating two instances.
     */
    public static HttpInterfaceRegistrationManager getInstance()
    {
        if (null == sInstance)
        {
            synchronized (HttpInterfaceRegistrationManager.class)
            {
                if (null == sInstance)
                {
                    sInstance = new HttpInterfaceRegistrationManager();
                }
            }
        }
        return sInstance;
    }


    public void registrationHttpInterface(){

        EventInit.getInstance().getHttpManager().addHttp(BaseHttpConfig.AD_ADC);
        EventInit.getInstance().getHttpManager().addHttp(BaseHttpConfig.DIC_STAD);
    }
}
