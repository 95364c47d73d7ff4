/*
 * Decides which daily cleanup item to recommend next and runs it. Each isXToday check reads a
 * stored preference string and compares it with today's date plus "1". isTodayRecommendClear goes
 * through the items in a fixed order and stores the first one not done today as the project of a
 * fresh CleanupChain. recommendClear then lets that chain fire the matching callback.
 */
package com.seldeno.next.ui.main.cleanup;

import com.seldeno.next.common.commonutils.PrefsUtil;
import com.seldeno.next.utils.DateUtils;
import com.seldeno.next.utils.MobileAppUtil;
import com.blankj.utilcode.util.LogUtils;

public class MainBottomOnbackController {

    /**
     * Created by isTodayRecommendClear and null until then, so getProject gives -1 before that
     * call, and recommendClear needs that call first.
     */
    private CleanupChain chain;

    /**
     * 今天是否清理加速
     */
    public boolean isSpeedCleanToday() {
        String oldStamp = PrefsUtil.getInstance().getString("speed_click");
        return isStampToday(oldStamp);
    }

    /**
     * 今天是否清理垃圾
     */
    public boolean isGarbageCleanToday() {
        String oldStamp = PrefsUtil.getInstance().getString("strong_clear_click");
        return isStampToday(oldStamp);
    }

    /**
     * 今天是否清理微信
     */
    public boolean isWechatCleanToday() {
        String oldStamp = PrefsUtil.getInstance().getString("wx_clear_click");
        return isStampToday(oldStamp);
    }

    /**
     * 今天是否清理视频
     */
    public boolean isVideoCleanToday() {
        String oldStamp = PrefsUtil.getInstance().getString("video_click");
        return isStampToday(oldStamp);
    }

    /**
     * 今天是否查杀病毒
     */
    public boolean isVirusCleanToday() {
        String oldStamp = PrefsUtil.getInstance().getString("antivirus_click");
        return isStampToday(oldStamp);
    }

    /**
     * 今日是否进行过网速测试
     */
    public boolean isNetworkSpeedToday() {
        String oldStamp = PrefsUtil.getInstance().getString("net_speed_click");
        return isStampToday(oldStamp);
    }

    /**
     * 今天是否降温
     */
    public boolean isMobileCoolSpeedToday() {
        String oldStamp = PrefsUtil.getInstance().getString("mobilecool_click");
        return isStampToday(oldStamp);
    }


    /**
     * 判断该时间戳是否是今日
     */
    private boolean isStampToday(String stamp) {
        // A stored value counts only when it equals today's date string with "1" appended; a value
        // from another day, with a different suffix, or null gives false.
        String todayString = DateUtils.getDateTime() + "1";
        return todayString.equals(stamp);
    }

    /**
     * 判断今日推荐清理项是否都已完成，未完成时记录下一项
     */
    public boolean isTodayRecommendClear(CleanupChain.CleanupCallback cleanupCallback) {
        // Order: speed 1, garbage 2, virus 3, item 4 (only when hasInstalled finds the package
        // checked below), video 5, network 6, cooling 7. Example: speed done, garbage not done
        // gives project 2 and false.
        chain = new CleanupChain(cleanupCallback);
        if (!isSpeedCleanToday()) {
            chain.setProject(1);
            return false;
        } else if (!isGarbageCleanToday()) {
            chain.setProject(2);
            return false;
        } else if (!isVirusCleanToday()) {
            chain.setProject(3);
            return false;
        }
        //判断手机是否安装微信，  true 已安装
        if (MobileAppUtil.hasInstalled(MobileAppUtil.getContext(), "com.tencent.mm")) {
            if (!isWechatCleanToday()) {
                chain.setProject(4);
                return false;
            }
        }
        if (!isVideoCleanToday()) {
            chain.setProject(5);
            return false;
        } else if (!isNetworkSpeedToday()) {
            chain.setProject(6);
            return false;
        }
        if (isMobileCoolSpeedToday()) {
            // When every item is done, project stays 0 from the new chain, so recommendClear would
            // walk to MobileCoolStep and fire no callback.
            return true;
        }else {
            chain.setProject(7);
            return false;
        }
    }

    public int getProject() {
        if (chain != null) {
            return chain.getProject();
        } else {
            return -1;
        }
    }

    /**
     * 执行推荐清理
     */
    public void recommendClear() {
        LogUtils.i("Trace:" + "Class name = MainBottomOnbackController ,methodname = recommendClear ," + chain.getProject());
        chain.CleanupOperations();
    }
}
