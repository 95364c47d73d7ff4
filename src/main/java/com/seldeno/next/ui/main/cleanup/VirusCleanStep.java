/*
 * Third link of CleanupChain: project 3 fires callbackVirusClean; any other project makes
 * WechatCleanStep current and reruns the chain from it.
 */
package com.seldeno.next.ui.main.cleanup;

/**
 * 病毒查杀
 */
public class VirusCleanStep extends CleanupStep {

    @Override
    public void CleanupOperations(CleanupChain cleanupChain, CleanupChain.CleanupCallback cleanupCallback) {
        //需要病毒查杀
        if (cleanupChain.getProject() == 3) {
            cleanupCallback.callbackVirusClean();
        } else {
            //交给微信清理
            cleanupChain.setCurrent(new WechatCleanStep());
            cleanupChain.CleanupOperations();
        }
    }
}
