/*
 * Fourth link of CleanupChain: project 4 fires callbackWechatClean; any other project makes
 * VideoCleanStep current and reruns the chain from it.
 */
package com.seldeno.next.ui.main.cleanup;

/**
 * 微信清理
 */
public class WechatCleanStep extends CleanupStep {

    @Override
    public void CleanupOperations(CleanupChain cleanupChain, CleanupChain.CleanupCallback cleanupCallback) {
        //需要微信清理
        if (cleanupChain.getProject() == 4) {
            cleanupCallback.callbackWechatClean();
        } else {
            //交给视频清理
            cleanupChain.setCurrent(new VideoCleanStep());
            cleanupChain.CleanupOperations();
        }
    }
}
