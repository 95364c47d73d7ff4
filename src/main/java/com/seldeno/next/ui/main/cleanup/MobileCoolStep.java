/*
 * Last link of CleanupChain: project 7 fires callbackMobileCool; any other project ends the chain
 * with no callback.
 */
package com.seldeno.next.ui.main.cleanup;

/**
 * 降温
 */
public class MobileCoolStep extends CleanupStep {

    @Override
    public void CleanupOperations(CleanupChain cleanupChain, CleanupChain.CleanupCallback cleanupCallback) {
        //需要进行降温
        if (cleanupChain.getProject() == 7) {
            cleanupCallback.callbackMobileCool();
        }
    }
}
