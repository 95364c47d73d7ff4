/*
 * Sixth link of CleanupChain: project 6 fires callbackNetworkSpeed; any other project makes
 * MobileCoolStep current and reruns the chain from it.
 */
package com.seldeno.next.ui.main.cleanup;

/**
 * 网速检测
 */
public class NetworkSpeedStep extends CleanupStep {

    @Override
    public void CleanupOperations(CleanupChain cleanupChain, CleanupChain.CleanupCallback cleanupCallback) {
        //需要进行网速检测
        if (cleanupChain.getProject() == 6) {
            cleanupCallback.callbackNetworkSpeed();
        } else {
            //交给降温
            cleanupChain.setCurrent(new MobileCoolStep());
            cleanupChain.CleanupOperations();
        }
    }
}
