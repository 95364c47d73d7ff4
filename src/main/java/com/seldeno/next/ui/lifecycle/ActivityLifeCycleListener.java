/*
 * Receives app-level hot start, back and pre-hot-start notifications.
 */
package com.seldeno.next.ui.lifecycle;

public interface ActivityLifeCycleListener {

    /**
     * App start hot
     */
    void onAppStartHot();

    void onAppBack();

    void onPreAppStartHot();
}
