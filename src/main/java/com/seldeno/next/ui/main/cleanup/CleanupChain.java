/*
 * Chain of cleanup steps that selects one recommended action by number. project holds the chosen
 * item (1 to 7). CleanupOperations hands the chain and callback to current, which starts at
 * SpeedCleanStep. Each step either fires its callback or makes the next step current and runs
 * again.
 */
package com.seldeno.next.ui.main.cleanup;

public class CleanupChain {

    //项目位置选择
    private int project;
    //当前任务
    private CleanupStep current = new SpeedCleanStep();
    private CleanupCallback callback;

    public CleanupChain(CleanupCallback cleanupCallback) {
        callback = cleanupCallback;
    }

    //获取当前任务
    public CleanupStep getCurrent() {
        return current;
    }

    public void setCurrent(CleanupStep cleanupStep) {
        this.current = cleanupStep;
    }

    //获取项目位置选择
    public int getProject() {
        return project;
    }

    public void setProject(int currentTab) {
        this.project = currentTab;
    }

    public void CleanupOperations() {
        // current stays on the step where the walk stopped, so a second call starts there, not at
        // SpeedCleanStep.
        current.CleanupOperations(this, callback);
    }

    //各清理项的回调
    public interface CleanupCallback {
        //手机降温
        void callbackMobileCool();

        //清理加速
        void callbackSpeedClean();

        //删除垃圾
        void callbackGarbageClean();

        //病毒查杀
        void callbackVirusClean();

        //清理微信
        void callbackWechatClean();

        //清理视频
        void callbackVideoClean();

        //网速测试
        void callbackNetworkSpeed();
    }
}
