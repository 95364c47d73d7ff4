/*
 * Second link of CleanupChain: project 2 fires callbackGarbageClean; any other project makes
 * VirusCleanStep current and reruns the chain from it.
 */
package com.seldeno.next.ui.main.cleanup;

/**
 * 垃圾清除
 */
public class GarbageCleanStep extends CleanupStep {

    @Override
    public void CleanupOperations(CleanupChain cleanupChain, CleanupChain.CleanupCallback cleanupCallback) {
        //需要垃圾清除
        if (cleanupChain.getProject() == 2) {
            cleanupCallback.callbackGarbageClean();
        } else {
            //交给病毒查杀
            cleanupChain.setCurrent(new VirusCleanStep());
            cleanupChain.CleanupOperations();
        }
    }
}
