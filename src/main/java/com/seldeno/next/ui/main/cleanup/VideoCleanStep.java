/*
 * Fifth link of CleanupChain: project 5 fires callbackVideoClean; any other project makes
 * NetworkSpeedStep current and reruns the chain from it.
 */
package com.seldeno.next.ui.main.cleanup;

/**
 * 视频清理
 */
public class VideoCleanStep extends CleanupStep {

    @Override
    public void CleanupOperations(CleanupChain cleanupChain, CleanupChain.CleanupCallback cleanupCallback) {
        //需要视频清理
        if (cleanupChain.getProject() == 5) {
            cleanupCallback.callbackVideoClean();
        } else {
            //交给网速检测
            cleanupChain.setCurrent(new NetworkSpeedStep());
            cleanupChain.CleanupOperations();
        }
    }
}
