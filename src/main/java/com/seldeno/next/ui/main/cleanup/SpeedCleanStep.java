/*
 * First link and CleanupChain's starting step: project 1 fires callbackSpeedClean; any other
 * project makes GarbageCleanStep current and reruns the chain from it.
 */
package com.seldeno.next.ui.main.cleanup;

/**
 * 清理加速
 */
public class SpeedCleanStep extends CleanupStep {

    @Override
    public void CleanupOperations(CleanupChain cleanupChain, CleanupChain.CleanupCallback cleanupCallback) {
        //需要清理加速
        if (cleanupChain.getProject() == 1) {
            cleanupCallback.callbackSpeedClean();
        } else {
            //交给删除垃圾
            cleanupChain.setCurrent(new GarbageCleanStep());
            cleanupChain.CleanupOperations();
        }
    }
}
