/*
 * Reports screen views, feature actions and ad-lifecycle events. Each method builds an EventInfo
 * with EventInfo.genEvent, passes it to send on the object returned by
 * EventInit.getInstance().getEventCar(), then writes a matching line tagged "EventReport" through
 * Logger.e. Page and action methods send with no precondition; those that take a source wrap it as
 * a one-key JSON string. Every ad method first reads the boolean "is_event_init" through SpMmkv,
 * with a default of false, and returns without sending or logging unless it is true. Ad payloads
 * are org.json objects turned into text and passed as genEvent's second argument, with null as the
 * third.
 */
package com.example.netkreport.eventreport;

import com.seldeno.next.utils.Logger;
import com.seldeno.next.utils.SpMmkv;
import com.xyz.event.EventInit;
import com.xyz.event.bean.event.EventInfo;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Has only static void methods and no fields, so no instance is needed, calls can come in any
 * order, and callers get no sign whether an event went out. In every method the send comes before
 * the log call, so a log line means send returned without throwing.
 */
public class DelayedTimeEventReportUtils {

    /**
     * 保护激活.
     */
    public static void ProtectActivation(String adFrom) {
        // adFrom goes straight in as the second genEvent argument, not wrapped like
        // executeMemorySpeedUp's {"from": ...}. A value home arrives as the bare text home rather
        // than {"from":"home"}, and the log line leaves adFrom out.
        EventInit.getInstance().getEventCar().send(EventInfo.genEvent("app_use_protect_activation", adFrom, null));
        Logger.e("EventReport", "app_use_protect_activation");
    }

    /**
     * 弹出所有权限弹框.
     */
    public static void showAllPowerDialog(EventInfo eventInfo) {
        // The caller builds eventInfo, including its event name, so this method only forwards it.
        // The log text stays fixed whatever event was passed, and a null eventInfo reaches send
        // unchecked.
        EventInit.getInstance().getEventCar().send(eventInfo);
        Logger.e("EventReport", "app_show_all_power_dialog");
    }

    /**
     * 开屏页.
     */
    public static void showSplashPage(EventInfo eventInfo) {
        // Forwards a caller-built event exactly as showAllPowerDialog does, so the log text here
        // does not show which event was actually sent.
        EventInit.getInstance().getEventCar().send(eventInfo);
        Logger.e("EventReport", "app_show_splash_page");
    }

    /**
     * 热启动开屏页.
     */
    public static void showHotSplashPage() {
        // Like the page methods that follow, this uses the one-argument genEvent with a literal
        // key and no payload, and it skips the is_event_init check that gates the ad methods
        // below.
        EventInit.getInstance().getEventCar().send(EventInfo.genEvent("app_show_hot_splash_page"));
        Logger.e("EventReport", "app_show_hot_splash_page");
    }

    /**
     * 首次引导页.
     */
    public static void showFirstTimeGuidancePage() {
        // No guard against repeats exists, so reaching the guidance page twice reports it twice.
        EventInit.getInstance().getEventCar().send(EventInfo.genEvent("app_show_first_time_guidance_page"));
        Logger.e("EventReport", "app_show_first_time_guidance_page");
    }

    /**
     * 首页.
     */
    public static void showMainPage() {
        // The singleton and its sender are looked up on each call rather than kept in a field, so
        // the event goes to whatever EventInit.getInstance() returns at that moment.
        EventInit.getInstance().getEventCar().send(EventInfo.genEvent("app_show_main_page"));
        Logger.e("EventReport", "app_show_main_page");
    }

    /**
     * 头条新闻界面.
     */
    public static void showHeadLinesPage() {
        // The key is a literal that a search for the method name will find only where the two
        // spellings match, so check the literal when querying.
        EventInit.getInstance().getEventCar().send(EventInfo.genEvent("app_show_head_lines_page"));
        Logger.e("EventReport", "app_show_head_lines_page");
    }

    /**
     * 短小说界面.
     */
    public static void showShortNovelPage() {
        // The middle of this key does not follow the method name's short_novel wording, so a
        // search for that wording finds nothing sent from here.
        EventInit.getInstance().getEventCar().send(EventInfo.genEvent("app_show_baidu_novel_page"));
        Logger.e("EventReport", "app_show_baidu_novel_page");
    }

    /**
     * 短视频界面.
     */
    public static void showShortVideoPage() {
        // Sends a bare key with no source, so all views of the short video page report
        // identically.
        EventInit.getInstance().getEventCar().send(EventInfo.genEvent("app_show_short_video_page"));
        Logger.e("EventReport", "app_show_short_video_page");
    }

    /**
     * 我的界面.
     */
    public static void showMinePage() {
        // No payload, so the event carries nothing about how the page was reached.
        EventInit.getInstance().getEventCar().send(EventInfo.genEvent("app_show_mine_page"));
        Logger.e("EventReport", "app_show_mine_page");
    }

    /**
     * 权限修复页.
     */
    public static void showPermissionRepairPage() {
        // Each call reports one view of the repair page with no information about its contents.
        EventInit.getInstance().getEventCar().send(EventInfo.genEvent("app_show_permission_repair_page"));
        Logger.e("EventReport", "app_show_permission_repair_page");
    }

    /**
     * 悬浮窗权限.
     */
    public static void showSuspendWindowPower() {
        // These permission methods carry no payload, so their events say nothing about whether the
        // permission ended up granted.
        EventInit.getInstance().getEventCar().send(EventInfo.genEvent("app_show_suspend_window_power"));
        Logger.e("EventReport", "app_show_suspend_window_power");
    }

    /**
     * 显示在其他应用上层权限.
     */
    public static void showOnTopOfOtherApplicationsPower() {
        // Sends a key separate from showSuspendWindowPower's, so the two prompts are counted apart
        // even if a caller raises both.
        EventInit.getInstance().getEventCar().send(EventInfo.genEvent("app_show_on_top_of_other_applications_power"));
        Logger.e("EventReport", "app_show_on_top_of_other_applications_power");
    }

    /**
     * 使用情况访问权限.
     */
    public static void showUsageAccessPower() {
        // Sends only the key and carries no permission state.
        EventInit.getInstance().getEventCar().send(EventInfo.genEvent("app_show_usage_access_power"));
        Logger.e("EventReport", "app_show_usage_access_power");
    }

    /**
     * 通知栏权限.
     */
    public static void showNoticeBarPower() {
        // Sends only the key and carries no result.
        EventInit.getInstance().getEventCar().send(EventInfo.genEvent("app_show_notice_bar_power"));
        Logger.e("EventReport", "app_show_notice_bar_power");
    }

    /**
     * 通知使用权.
     */
    public static void showRightToUseNoticePower() {
        // Sends a key distinct from showNoticeBarPower's, so the two notice permissions are
        // counted separately.
        EventInit.getInstance().getEventCar().send(EventInfo.genEvent("app_show_right_to_use_notice_power"));
        Logger.e("EventReport", "app_show_right_to_use_notice_power");
    }

    /**
     * 执行手机加速.
     *
     * @param adFrom 执行手机加速的来源
     */
    public static void executeMemorySpeedUp(String adFrom) {
        // The source sits under the key "from", so executeMemorySpeedUp("home") sends the text
        // {"from":"home"}. A null adFrom leaves the key out and sends {}.
        JSONObject object = new JSONObject();
        try {
            object.put("from", adFrom);
            // The send sits inside the try after put, so if put throws, no event goes out and only
            // the stack trace is printed.
            EventInit.getInstance().getEventCar().send(EventInfo.genEvent("app_execute_memory_speed_up", object.toString(), null));
            // String concatenation turns a null adFrom into the text null here, even though the
            // payload omits the key.
            Logger.e("EventReport", "app_execute_memory_speed_up  来源：" + adFrom);
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    /**
     * 显示垃圾清理专家界面.
     */
    public static void showGarbageCleaningPager() {
        // The page event and executeGarbageCleaning's event share no identifier, so a view can
        // only be tied to a later cleaning by order in the event stream.
        EventInit.getInstance().getEventCar().send(EventInfo.genEvent("app_show_garbage_cleaning_pager"));
        Logger.e("EventReport", "app_show_garbage_cleaning_pager");
    }

    /**
     * 执行垃圾清理.
     */
    public static void executeGarbageCleaning() {
        // Takes no source, unlike executeMemorySpeedUp, so every garbage cleaning reports the same
        // bare key.
        EventInit.getInstance().getEventCar().send(EventInfo.genEvent("app_execute_garbage_cleaning"));
        Logger.e("EventReport", "app_execute_garbage_cleaning");
    }

    /**
     * 显示视频专家界面.
     */
    public static void showVideoExpertCleaningPager() {
        // The key pairs with executeVideoCleaning's app_execute_video_cleaning, whose wording
        // differs, so queries linking the two need both literals.
        EventInit.getInstance().getEventCar().send(EventInfo.genEvent("app_show_video_expert_pager"));
        Logger.e("EventReport", "app_show_video_expert_pager");
    }

    /**
     * 执行视频清理.
     *
     * @param adFrom 视频清理的来源
     */
    public static void executeVideoCleaning(String adFrom) {
        // Same one-key payload as executeMemorySpeedUp, so executeVideoCleaning("notify") sends
        // {"from":"notify"}, and a JSONException here drops the event.
        JSONObject object = new JSONObject();
        try {
            object.put("from", adFrom);
            EventInit.getInstance().getEventCar().send(EventInfo.genEvent("app_execute_video_cleaning", object.toString(), null));
            Logger.e("EventReport", "app_execute_video_cleaning  来源：" + adFrom);
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    /**
     * 显示微信聊天专家页面.
     */
    public static void showWeChatExpertCleaningPager() {
        // Sends only the key, so page views carry no source, unlike the matching execute method.
        EventInit.getInstance().getEventCar().send(EventInfo.genEvent("app_show_we_chat_expert_pager"));
        Logger.e("EventReport", "app_show_we_chat_expert_pager");
    }

    /**
     * 执行微信聊天数据清理.
     *
     * @param adFrom 清理的来源
     */
    public static void executeWeChatExpertCleaning(String adFrom) {
        // Payload shape matches the other execute methods with a source, for example
        // {"from":"home"}. The key ends in _cleaning while the method name says ExpertCleaning.
        JSONObject object = new JSONObject();
        try {
            object.put("from", adFrom);
            EventInit.getInstance().getEventCar().send(EventInfo.genEvent("app_execute_we_chat_cleaning", object.toString(), null));
            Logger.e("EventReport", "app_execute_we_chat_cleaning  来源：" + adFrom);
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    /**
     * 显示手机病毒页面.
     */
    public static void showMobileVirusPager() {
        // Sends a bare page key; the source is recorded only by executeCleaningVirus.
        EventInit.getInstance().getEventCar().send(EventInfo.genEvent("app_show_mobile_virus_pager"));
        Logger.e("EventReport", "app_show_mobile_virus_pager");
    }

    /**
     * 执行清除病毒文件.
     *
     * @param adFrom 清理的来源
     */
    public static void executeCleaningVirus(String adFrom) {
        // executeCleaningVirus("scan") sends {"from":"scan"}. If put throws, neither the send nor
        // the log line runs.
        JSONObject object = new JSONObject();
        try {
            object.put("from", adFrom);
            EventInit.getInstance().getEventCar().send(EventInfo.genEvent("app_execute_cleaning_virus", object.toString(), null));
            Logger.e("EventReport", "app_execute_cleaning_virus  来源：" + adFrom);
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    /**
     * 显示wifi加速界面.
     */
    public static void showWifiSpeedUpPager() {
        // This key has no wifi part, while executeWifiSpeedUp's does, so pairing page views with
        // executions needs both spellings.
        EventInit.getInstance().getEventCar().send(EventInfo.genEvent("app_show_speed_up_pager"));
        Logger.e("EventReport", "app_show_speed_up_pager");
    }

    /**
     * 执行wifi加速.
     */
    public static void executeWifiSpeedUp() {
        // No source parameter, so all wifi accelerations report identically.
        EventInit.getInstance().getEventCar().send(EventInfo.genEvent("app_execute_wifi_speed_up"));
        Logger.e("EventReport", "app_execute_wifi_speed_up");
    }

    /**
     * 显示手机降温页面.
     */
    public static void showMobilePhoneCoolingPage() {
        // Sends a bare key on each view of the cooling page.
        EventInit.getInstance().getEventCar().send(EventInfo.genEvent("app_show_mobile_phone_cooling_page"));
        Logger.e("EventReport", "app_show_mobile_phone_cooling_page");
    }

    /**
     * 执行手机降温.
     */
    public static void executeMobilePhoneCooling() {
        // Carries no source, unlike the picture and charge execute methods below.
        EventInit.getInstance().getEventCar().send(EventInfo.genEvent("app_execute_mobile_phone_cooling"));
        Logger.e("EventReport", "app_execute_mobile_phone_cooling");
    }

    /**
     * 显示图片专家界面.
     */
    public static void showPictureExpertPage() {
        // Pairs with executePictureExpert, whose event adds a "from" payload that this page event
        // lacks.
        EventInit.getInstance().getEventCar().send(EventInfo.genEvent("app_show_picture_expert_page"));
        Logger.e("EventReport", "app_show_picture_expert_page");
    }

    /**
     * 执行图片专家.
     *
     * @param adFrom 执行图片专家的来源
     */
    public static void executePictureExpert(String adFrom) {
        // executePictureExpert("main") sends {"from":"main"}, and the log line appends the raw
        // adFrom after the key.
        JSONObject object = new JSONObject();
        try {
            object.put("from", adFrom);
            EventInit.getInstance().getEventCar().send(EventInfo.genEvent("app_execute_picture_expert", object.toString(), null));
            Logger.e("EventReport", "app_execute_picture_expert  来源：" + adFrom);
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    /**
     * 显示快速充电界面.
     */
    public static void showQuickChargePage() {
        // Sends a bare page key.
        EventInit.getInstance().getEventCar().send(EventInfo.genEvent("app_show_quick_charge_page"));
        Logger.e("EventReport", "app_show_quick_charge_page");
    }

    /**
     * 执行快速充电.
     *
     * @param adFrom 执行快速充电的来源
     */
    public static void executeQuickCharge(String adFrom) {
        // Builds the same one-key payload as the other execute methods, so a null adFrom yields {}
        // while the log shows null.
        JSONObject object = new JSONObject();
        try {
            object.put("from", adFrom);
            EventInit.getInstance().getEventCar().send(EventInfo.genEvent("app_execute_quick_charge", object.toString(), null));
            Logger.e("EventReport", "app_execute_quick_charge  来源：" + adFrom);
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    /**
     * 显示意见反馈页面.
     */
    public static void showFeedBackPage() {
        // Sends a bare page key.
        EventInit.getInstance().getEventCar().send(EventInfo.genEvent("app_show_feed_back_page"));
        Logger.e("EventReport", "app_show_feed_back_page");
    }

    /**
     * 执行意见反馈.
     */
    public static void executeFeedBack() {
        // Takes no parameters, so the feedback itself never becomes part of the event.
        EventInit.getInstance().getEventCar().send(EventInfo.genEvent("app_execute_feed_back"));
        Logger.e("EventReport", "app_execute_feed_back");
    }

    /**
     * 显示关于页面.
     */
    public static void showAboutPage() {
        // Sends a bare page key.
        EventInit.getInstance().getEventCar().send(EventInfo.genEvent("app_show_about_page"));
        Logger.e("EventReport", "app_show_about_page");
    }

    /**
     * 显示隐私政策页面.
     */
    public static void showPrivatePolicyPage() {
        // The method name says Private but the key says privacy, so queries must use the key's
        // spelling.
        EventInit.getInstance().getEventCar().send(EventInfo.genEvent("app_show_privacy_policy_page"));
        Logger.e("EventReport", "app_show_privacy_policy_page");
    }

    /**
     * 显示用户服务协议页面.
     */
    public static void showUserAgreementPage() {
        // Sends a bare page key.
        EventInit.getInstance().getEventCar().send(EventInfo.genEvent("app_show_user_agreement_page"));
        Logger.e("EventReport", "app_show_user_agreement_page");
    }

    /**
     * 显示广告清理风格1页面.
     */
    public static void showAdCleanedStyle1Page() {
        // Styles 1 and 2 use separate keys rather than one key with a style field, so counting all
        // ad-cleaned views means adding two keys.
        EventInit.getInstance().getEventCar().send(EventInfo.genEvent("app_show_ad_cleaned_style1_page"));
        Logger.e("EventReport", "app_show_ad_cleaned_style1_page");
    }

    /**
     * 显示广告清理风格2页面.
     */
    public static void showAdCleanedStyle2Page() {
        // Keep the style number in the key in step with the method name, since nothing else in the
        // event carries the style.
        EventInit.getInstance().getEventCar().send(EventInfo.genEvent("app_show_ad_cleaned_style2_page"));
        Logger.e("EventReport", "app_show_ad_cleaned_style2_page");
    }

    /**
     * 显示原生广告错误风格1百度联盟页面.
     */
    public static void showNativeAdErrorStyle1BaiduAlliancePage() {
        // The error styles are also split across two keys with no payload, so the error itself is
        // not reported here.
        EventInit.getInstance().getEventCar().send(EventInfo.genEvent("app_show_native_ad_error_style1_baidu_alliance_page"));
        Logger.e("EventReport", "app_show_native_ad_error_style1_baidu_alliance_page");
    }

    /**
     * 显示原生广告错误风格2百度联盟页面.
     */
    public static void showNativeAdErrorStyle2BaiduAlliancePage() {
        // Sends only the style-2 key with no error detail.
        EventInit.getInstance().getEventCar().send(EventInfo.genEvent("app_show_native_ad_error_style2_baidu_alliance_page"));
        Logger.e("EventReport", "app_show_native_ad_error_style2_baidu_alliance_page");
    }

    /**
     * WiFi连上.
     */
    public static void appShowWifiConnected() {
        // Although these method names begin with appShow, every key from here through
        // appOuterShowRandomStyle12 begins with app_outer_show_.
        EventInit.getInstance().getEventCar().send(EventInfo.genEvent("app_outer_show_wifi_connected"));
        Logger.e("EventReport", "app_outer_show_wifi_connected");
    }

    /**
     * WiFi掉线并且已开启数据网络.
     */
    public static void appShowWifiDisconnectedDataNet() {
        // Connected, disconnected with a data network, and disconnected are three separate keys.
        // The caller picks one, since none of these methods looks at network state.
        EventInit.getInstance().getEventCar().send(EventInfo.genEvent("app_outer_show_wifi_disconnection_data_net"));
        Logger.e("EventReport", "app_outer_show_wifi_disconnection_data_net");
    }

    /**
     * WiFi掉线.
     */
    public static void appShowWifiDisconnected() {
        // Sends the plain disconnection key; the data-network case belongs to
        // appShowWifiDisconnectedDataNet.
        EventInit.getInstance().getEventCar().send(EventInfo.genEvent("app_outer_show_wifi_disconnection"));
        Logger.e("EventReport", "app_outer_show_wifi_disconnection");
    }

    /**
     * 安装应用.
     */
    public static void appShowAppInstall() {
        // Carries no package detail, so installs of different apps report identically.
        EventInit.getInstance().getEventCar().send(EventInfo.genEvent("app_outer_show_app_install"));
        Logger.e("EventReport", "app_outer_show_app_install");
    }

    /**
     * 卸载应用.
     */
    public static void appShowAppUninstall() {
        // As with installs, no detail about which app was removed is sent.
        EventInit.getInstance().getEventCar().send(EventInfo.genEvent("app_outer_show_app_uninstall"));
        Logger.e("EventReport", "app_outer_show_app_uninstall");
    }

    /**
     * 电量不足.
     */
    public static void appShowBatteryLow() {
        // Sends a bare key; the battery level is not part of the event.
        EventInit.getInstance().getEventCar().send(EventInfo.genEvent("app_outer_show_battery_low "));
        Logger.e("EventReport", "app_outer_show_battery_low ");
    }

    /**
     * 锁屏页入口.
     */
    public static void appShowLockScreen() {
        // Reports the lock-screen entry with no payload.
        EventInit.getInstance().getEventCar().send(EventInfo.genEvent("app_outer_show_lock_screen"));
        Logger.e("EventReport", "app_outer_show_lock_screen");
    }


    /**
     * 百度锁屏页广告.
     */
    public static void appShowBaiduAllLockScreenExposure() {
        // Sends a separate key for the lock-screen ad, distinct from appShowLockScreen's entry
        // key.
        EventInit.getInstance().getEventCar().send(EventInfo.genEvent("app_outer_show_baidu_alliance_lock_screen"));
        Logger.e("EventReport", "app_outer_show_baidu_alliance_lock_screen");
    }

    /**
     * 外部展示recharge.
     */
    public static void appShowRecharge() {
        // Sends a bare key.
        EventInit.getInstance().getEventCar().send(EventInfo.genEvent("app_outer_show_recharge"));
        Logger.e("EventReport", "app_outer_show_recharge");
    }

    /**
     * 清理动画出站页.
     */
    public static void appShowAppOutAnimationClean() {
        // The three out-animation keys share the prefix app_outer_show_app_out_animation_ and
        // differ only in their last part.
        EventInit.getInstance().getEventCar().send(EventInfo.genEvent("app_outer_show_app_out_animation_clean"));
        Logger.e("EventReport", "app_outer_show_app_out_animation_clean");
    }

    /**
     * WiFi连接和断开出站页.
     */
    public static void appShowAppOutAnimationWifiConnectDisconnect() {
        // Connect and disconnect share one key here, unlike the separate keys the wifi connection
        // methods above use.
        EventInit.getInstance().getEventCar().send(EventInfo.genEvent("app_outer_show_app_out_animation_wifi_connect_disconnect"));
        Logger.e("EventReport", "app_outer_show_app_out_animation_wifi_connect_disconnect");
    }

    /**
     * WiFi加速出站页.
     */
    public static void appShowAppOutAnimationAccelerate() {
        // The key includes wifi although the method name does not.
        EventInit.getInstance().getEventCar().send(EventInfo.genEvent("app_outer_show_app_out_animation_wifi_accelerate"));
        Logger.e("EventReport", "app_outer_show_app_out_animation_wifi_accelerate");
    }

    /**
     * 外部随机风格1.
     */
    public static void appOuterShowRandomStyle1() {
        // Each random-style method maps its number only to the matching key suffix, for example 1
        // to app_outer_show_random_style_1.
        EventInit.getInstance().getEventCar().send(EventInfo.genEvent("app_outer_show_random_style_1"));
        Logger.e("EventReport", "app_outer_show_random_style_1");
    }

    /**
     * 外部随机风格2.
     */
    public static void appOuterShowRandomStyle2() {
        // Sends the style-2 suffix.
        EventInit.getInstance().getEventCar().send(EventInfo.genEvent("app_outer_show_random_style_2"));
        Logger.e("EventReport", "app_outer_show_random_style_2");
    }

    /**
     * 外部随机风格5.
     */
    public static void appOuterShowRandomStyle5() {
        // Methods are declared out of numeric order; moving declarations changes no key.
        EventInit.getInstance().getEventCar().send(EventInfo.genEvent("app_outer_show_random_style_5"));
        Logger.e("EventReport", "app_outer_show_random_style_5");
    }

    /**
     * 外部随机风格6.
     */
    public static void appOuterShowRandomStyle6() {
        // Sends the style-6 suffix.
        EventInit.getInstance().getEventCar().send(EventInfo.genEvent("app_outer_show_random_style_6"));
        Logger.e("EventReport", "app_outer_show_random_style_6");
    }

    /**
     * 外部随机风格7.
     */
    public static void appOuterShowRandomStyle7() {
        // Sends the style-7 suffix.
        EventInit.getInstance().getEventCar().send(EventInfo.genEvent("app_outer_show_random_style_7"));
        Logger.e("EventReport", "app_outer_show_random_style_7");
    }

    /**
     * 外部随机风格3.
     */
    public static void appOuterShowRandomStyle3() {
        // Sends the style-3 suffix.
        EventInit.getInstance().getEventCar().send(EventInfo.genEvent("app_outer_show_random_style_3"));
        Logger.e("EventReport", "app_outer_show_random_style_3");
    }

    /**
     * 外部随机风格4.
     */
    public static void appOuterShowRandomStyle4() {
        // Sends the style-4 suffix.
        EventInit.getInstance().getEventCar().send(EventInfo.genEvent("app_outer_show_random_style_4"));
        Logger.e("EventReport", "app_outer_show_random_style_4");
    }

    /**
     * 外部随机风格8.
     */
    public static void appOuterShowRandomStyle8() {
        // Sends the style-8 suffix.
        EventInit.getInstance().getEventCar().send(EventInfo.genEvent("app_outer_show_random_style_8"));
        Logger.e("EventReport", "app_outer_show_random_style_8");
    }

    /**
     * 外部随机风格9.
     */
    public static void appOuterShowRandomStyle9() {
        // Sends the style-9 suffix.
        EventInit.getInstance().getEventCar().send(EventInfo.genEvent("app_outer_show_random_style_9"));
        Logger.e("EventReport", "app_outer_show_random_style_9");
    }
    /**
     * 外部随机风格10.
     */
    public static void appOuterShowRandomStyle10() {
        // Sends the style-10 suffix.
        EventInit.getInstance().getEventCar().send(EventInfo.genEvent("app_outer_show_random_style_10"));
        Logger.e("EventReport", "app_outer_show_random_style_10");
    }
    /**
     * 外部随机风格11.
     */
    public static void appOuterShowRandomStyle11() {
        // Sends the style-11 suffix.
        EventInit.getInstance().getEventCar().send(EventInfo.genEvent("app_outer_show_random_style_11"));
        Logger.e("EventReport", "app_outer_show_random_style_11");
    }

    /**
     * 外部随机风格14.
     */
    public static void appOuterShowRandomStyle14() {
        // Sends the style-14 suffix.
        EventInit.getInstance().getEventCar().send(EventInfo.genEvent("app_outer_show_random_style_14"));
        Logger.e("EventReport", "app_outer_show_random_style_14");
    }

    /**
     * 外部随机风格13.
     */
    public static void appOuterShowRandomStyle13() {
        // Sends the style-13 suffix.
        EventInit.getInstance().getEventCar().send(EventInfo.genEvent("app_outer_show_random_style_13"));
        Logger.e("EventReport", "app_outer_show_random_style_13");
    }

    /**
     * 外部随机风格12.
     */
    public static void appOuterShowRandomStyle12() {
        // Sends the style-12 suffix, the last of the app_outer_show_ keys.
        EventInit.getInstance().getEventCar().send(EventInfo.genEvent("app_outer_show_random_style_12"));
        Logger.e("EventReport", "app_outer_show_random_style_12");
    }


    /**
     * 显示壁纸设置页面.
     */
    public static void appShowWallpaper() {
        // The wallpaper keys drop the outer prefix and use app_show_ and app_execute_.
        EventInit.getInstance().getEventCar().send(EventInfo.genEvent("app_show_wallpaper_page"));
        Logger.e("EventReport", "app_show_wallpaper_page");
    }

    /**
     * 壁纸预览页返回.
     */
    public static void appShowWallpaperBack() {
        // The key names the preview page and its back action, which the method name does not.
        EventInit.getInstance().getEventCar().send(EventInfo.genEvent("app_show_preview_wallpaper_page_back"));
        Logger.e("EventReport", "app_show_preview_wallpaper_page_back");
    }

    /**
     * 执行设置壁纸.
     */
    public static void appExecuteSetWallpaper() {
        // Carries no payload, so which wallpaper was set is not reported.
        EventInit.getInstance().getEventCar().send(EventInfo.genEvent("app_execute_set_wallpaper"));
        Logger.e("EventReport", "app_execute_set_wallpaper");
    }


    /**
     * 部分新广告事件补充：
     * ad_request_start_native_ad：插屏（Native广告）广告请求
     * ad_request_success_native_ad：插屏（Native广告）广告请求成功
     * ad_request_fail_native_ad：插屏（Native广告）广告请求失败
     */

    /**
     * 插屏（Native广告）广告请求.
     */
    public static void requestStartNativeAd(String adFrom, String adId) {
        // Because the default is false, until something stores true under is_event_init this and
        // every later ad method return before building a payload. Ad events from that window are
        // dropped, not queued.
        if (!SpMmkv.getBoolean("is_event_init", false)) {
            return;
        }
        JSONObject object = new JSONObject();
        try {
            // Ad methods use the keys adFrom and adId rather than from, so
            // requestStartNativeAd("splash","1001") sends {"adFrom":"splash","adId":"1001"}.
            object.put("adFrom", adFrom);
            object.put("adId", adId);
            EventInit.getInstance().getEventCar().send(EventInfo.genEvent("ad_request_start_native_ad", object.toString(), null));
            // Null arguments appear as the text null in this line while being left out of the
            // payload.
            Logger.e("EventReport", "ad_request_start_native_ad  广告来源：" + adFrom + "  广告ID" + adId);
        } catch (JSONException e) {
            // A thrown put skips the send, so the request-start event is lost.
            e.printStackTrace();
        }
    }

    /**
     * 插屏（Native广告）广告请求成功.
     */
    public static void requestSuccessNativeAd(String adFrom, String adId) {
        // Builds the same gate and payload as requestStartNativeAd with only the key changed. No
        // request identifier is added, so pairing a start with its success depends on callers
        // passing the same adFrom and adId to both.
        if (!SpMmkv.getBoolean("is_event_init", false)) {
            return;
        }
        JSONObject object = new JSONObject();
        try {
            object.put("adFrom", adFrom);
            object.put("adId", adId);
            EventInit.getInstance().getEventCar().send(EventInfo.genEvent("ad_request_success_native_ad", object.toString(), null));
            Logger.e("EventReport", "ad_request_success_native_ad  广告来源：" + adFrom + "  广告ID" + adId);
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    /**
     * 插屏（Native广告）广告曝光.
     */
    public static void adExposedNativeAd(String adFrom, String adId, String upAdId, int upAdType) {
        // The gate comes before any JSON work, so a false flag costs only the SpMmkv read.
        if (!SpMmkv.getBoolean("is_event_init", false)) {
            return;
        }
        JSONObject object = new JSONObject();
        try {
            object.put("adFrom", adFrom);
            object.put("adId", adId);
            object.put("upAdId", upAdId);
            // upAdType is an int and lands as a JSON number, so 2 gives "upAdType":2 while upAdId
            // stays a string. This exposure payload has no adType field.
            object.put("upAdType", upAdType);
            EventInit.getInstance().getEventCar().send(EventInfo.genEvent("ad_native_ad_exposure", object.toString(), null));
            // The log lists upAdType before upAdId, and a null upAdId prints as null.
            Logger.e("EventReport", "ad_native_ad_exposure  广告来源：" + adFrom + "  广告ID" + adId + "  上游广告类型" + upAdType + "  上游广告ID" + upAdId);
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }


    /**
     * 插屏（Native广告）广告请求失败.
     */
    public static void requestFailNativeAd(String adFrom, String adId, String adError) {
        if (!SpMmkv.getBoolean("is_event_init", false)) {
            return;
        }
        JSONObject object = new JSONObject();
        try {
            object.put("adFrom", adFrom);
            object.put("adId", adId);
            // A null adError leaves the adError key out entirely, so consumers see no key rather
            // than a JSON null.
            object.put("adError", adError);
            EventInit.getInstance().getEventCar().send(EventInfo.genEvent("ad_request_fail_native_ad", object.toString(), null));
            Logger.e("EventReport", "ad_request_fail_native_ad  广告来源：" + adFrom + "  广告ID" + adId);
            // The error goes on its own log line, so it follows the event line it belongs to.
            Logger.e("EventReport", "  错误：" + adError);
        } catch (JSONException e) {
            // If a put throws, the failure event is lost and neither log line is written.
            e.printStackTrace();
        }
    }

    /**
     * feed流广告请求.
     */
    public static void requestStartFeedAd(String adFrom, String adId) {
        // Payload and gate mirror the native request-start method, for example
        // {"adFrom":"feed","adId":"2002"}.
        if (!SpMmkv.getBoolean("is_event_init", false)) {
            return;
        }
        JSONObject object = new JSONObject();
        try {
            object.put("adFrom", adFrom);
            object.put("adId", adId);
            EventInit.getInstance().getEventCar().send(EventInfo.genEvent("ad_request_start_feed_ad", object.toString(), null));
            Logger.e("EventReport", "ad_request_start_feed_ad  广告来源：" + adFrom + "  广告ID" + adId);
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    /**
     * feed流广告请求成功.
     */
    public static void requestSuccessFeedAd(String adFrom, String adId) {
        // Sends the feed success key with the same two fields as the start event.
        if (!SpMmkv.getBoolean("is_event_init", false)) {
            return;
        }
        JSONObject object = new JSONObject();
        try {
            object.put("adFrom", adFrom);
            object.put("adId", adId);
            EventInit.getInstance().getEventCar().send(EventInfo.genEvent("ad_request_success_feed_ad", object.toString(), null));
            Logger.e("EventReport", "ad_request_success_feed_ad  广告来源：" + adFrom + "  广告ID" + adId);
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    /**
     * feed流广告请求失败.
     */
    public static void requestFailFeedAd(String adFrom, String adId, String adError) {
        // Adds adError as a third string field. With adError "timeout" the payload carries
        // "adError":"timeout".
        if (!SpMmkv.getBoolean("is_event_init", false)) {
            return;
        }
        JSONObject object = new JSONObject();
        try {
            object.put("adFrom", adFrom);
            object.put("adId", adId);
            object.put("adError", adError);
            EventInit.getInstance().getEventCar().send(EventInfo.genEvent("ad_request_fail_feed_ad", object.toString(), null));
            Logger.e("EventReport", "ad_request_fail_feed_ad  广告来源：" + adFrom + "  广告ID" + adId);
            Logger.e("EventReport", "  错误：" + adError);
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    /**
     * feed流广告曝光.
     */
    public static void adExposedFeedAd(String adFrom, String adId, String upAdId, int upAdType) {
        // Builds the same four fields as adExposedNativeAd and again includes no adType.
        if (!SpMmkv.getBoolean("is_event_init", false)) {
            return;
        }
        JSONObject object = new JSONObject();
        try {
            object.put("adFrom", adFrom);
            object.put("adId", adId);
            object.put("upAdId", upAdId);
            object.put("upAdType", upAdType);
            EventInit.getInstance().getEventCar().send(EventInfo.genEvent("ad_feed_ad_exposure", object.toString(), null));
            Logger.e("EventReport", "ad_feed_ad_exposure  广告来源：" + adFrom + "  广告ID" + adId + "  上游广告类型" + upAdType + "  上游广告ID" + upAdId);
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    /**
     * 插屏广告请求.
     */
    public static void requestStartPlugScreenAd(String adFrom, String adId) {
        // The plug-screen request key follows the same start, success and fail pattern as the
        // other ad formats.
        if (!SpMmkv.getBoolean("is_event_init", false)) {
            return;
        }
        JSONObject object = new JSONObject();
        try {
            object.put("adFrom", adFrom);
            object.put("adId", adId);
            EventInit.getInstance().getEventCar().send(EventInfo.genEvent("ad_request_start_plug_screen_ad", object.toString(), null));
            Logger.e("EventReport", "ad_request_start_plug_screen_ad  广告来源：" + adFrom + "  广告ID" + adId);
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    /**
     * 插屏广告请求成功.
     */
    public static void requestSuccessPlugScreenAd(String adFrom, String adId) {
        // Sends the plug-screen success key with adFrom and adId.
        if (!SpMmkv.getBoolean("is_event_init", false)) {
            return;
        }
        JSONObject object = new JSONObject();
        try {
            object.put("adFrom", adFrom);
            object.put("adId", adId);
            EventInit.getInstance().getEventCar().send(EventInfo.genEvent("ad_request_success_plug_screen_ad", object.toString(), null));
            Logger.e("EventReport", "ad_request_success_plug_screen_ad  广告来源：" + adFrom + "  广告ID" + adId);
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    /**
     * 插屏广告请求失败.
     */
    public static void requestFailPlugScreenAd(String adFrom, String adId, String adError) {
        // A null adError drops the key, and the log prints null.
        if (!SpMmkv.getBoolean("is_event_init", false)) {
            return;
        }
        JSONObject object = new JSONObject();
        try {
            object.put("adFrom", adFrom);
            object.put("adId", adId);
            object.put("adError", adError);
            EventInit.getInstance().getEventCar().send(EventInfo.genEvent("ad_request_fail_plug_screen_ad", object.toString(), null));
            Logger.e("EventReport", "ad_request_fail_plug_screen_ad  广告来源：" + adFrom + "  广告ID" + adId);
            Logger.e("EventReport", "  错误：" + adError);
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    /**
     * 插屏广告曝光.
     */
    public static void adExposedPlugScreenAd(String adFrom, String adId, String upAdId, int upAdType) {
        // This exposure adds a fixed adType field that the native, feed and full-video exposures
        // lack.
        if (!SpMmkv.getBoolean("is_event_init", false)) {
            return;
        }
        JSONObject object = new JSONObject();
        try {
            object.put("adFrom", adFrom);
            object.put("adId", adId);
            // The constant plug_screen_ad is the value a caller would pass as adType to
            // adClickOnAd to line a click up with this exposure.
            object.put("adType", "plug_screen_ad");
            object.put("upAdId", upAdId);
            object.put("upAdType", upAdType);
            EventInit.getInstance().getEventCar().send(EventInfo.genEvent("ad_plug_screen_ad_exposure", object.toString(), null));
            Logger.e("EventReport", "ad_plug_screen_ad_exposure  广告来源：" + adFrom + "  广告ID" + adId + "  上游广告类型" + upAdType + "  上游广告ID" + upAdId);
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    /**
     * 插屏视频（全屏视频）广告请求.
     */
    public static void requestStartFullVideoAd(String adFrom, String adId) {
        // Sends the full-video request-start key with adFrom and adId.
        if (!SpMmkv.getBoolean("is_event_init", false)) {
            return;
        }
        JSONObject object = new JSONObject();
        try {
            object.put("adFrom", adFrom);
            object.put("adId", adId);
            EventInit.getInstance().getEventCar().send(EventInfo.genEvent("ad_request_start_full_video_ad", object.toString(), null));
            Logger.e("EventReport", "ad_request_start_full_video_ad  广告来源：" + adFrom + "  广告ID" + adId);
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    /**
     * 插屏视频（全屏视频）广告请求成功.
     */
    public static void requestSuccessFullVideoAd(String adFrom, String adId) {
        // Sends the full-video success key with the same two fields.
        if (!SpMmkv.getBoolean("is_event_init", false)) {
            return;
        }
        JSONObject object = new JSONObject();
        try {
            object.put("adFrom", adFrom);
            object.put("adId", adId);
            EventInit.getInstance().getEventCar().send(EventInfo.genEvent("ad_request_success_full_video_ad", object.toString(), null));
            Logger.e("EventReport", "ad_request_success_full_video_ad  广告来源：" + adFrom + "  广告ID" + adId);
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    /**
     * 插屏视频（全屏视频）广告请求失败.
     */
    public static void requestFailFullVideoAd(String adFrom, String adId, String adError) {
        // Builds the usual three-field failure payload.
        if (!SpMmkv.getBoolean("is_event_init", false)) {
            return;
        }
        JSONObject object = new JSONObject();
        try {
            object.put("adFrom", adFrom);
            object.put("adId", adId);
            object.put("adError", adError);
            EventInit.getInstance().getEventCar().send(EventInfo.genEvent("ad_request_fail_full_video_ad", object.toString(), null));
            Logger.e("EventReport", "ad_request_fail_full_video_ad  广告来源：" + adFrom + "  广告ID" + adId);
            Logger.e("EventReport", "  错误：" + adError);
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    /**
     * 插屏视频（全屏视频）广告曝光.
     */
    public static void adExposedFullVideoAd(String adFrom, String adId, String upAdId, int upAdType) {
        // Adds no adType, so full-video exposures are told apart from others only by their key.
        if (!SpMmkv.getBoolean("is_event_init", false)) {
            return;
        }
        JSONObject object = new JSONObject();
        try {
            object.put("adFrom", adFrom);
            object.put("adId", adId);
            object.put("upAdId", upAdId);
            object.put("upAdType", upAdType);
            EventInit.getInstance().getEventCar().send(EventInfo.genEvent("ad_full_video_ad_exposure", object.toString(), null));
            Logger.e("EventReport", "ad_full_video_ad_exposure  广告来源：" + adFrom + "  广告ID" + adId + "  上游广告类型" + upAdType + "  上游广告ID" + upAdId);
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    /**
     * 开屏广告请求.
     */
    public static void requestStartSplashAd(String adFrom, String adId) {
        // Sends the splash request-start key with adFrom and adId.
        if (!SpMmkv.getBoolean("is_event_init", false)) {
            return;
        }
        JSONObject object = new JSONObject();
        try {
            object.put("adFrom", adFrom);
            object.put("adId", adId);
            EventInit.getInstance().getEventCar().send(EventInfo.genEvent("ad_request_start_splash_ad", object.toString(), null));
            Logger.e("EventReport", "ad_request_start_splash_ad  广告来源：" + adFrom + "  广告ID" + adId);
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    /**
     * 开屏广告请求成功.
     */
    public static void requestSuccessSplashAd(String adFrom, String adId) {
        // Sends the splash success key with the same two fields.
        if (!SpMmkv.getBoolean("is_event_init", false)) {
            return;
        }
        JSONObject object = new JSONObject();
        try {
            object.put("adFrom", adFrom);
            object.put("adId", adId);
            EventInit.getInstance().getEventCar().send(EventInfo.genEvent("ad_request_success_splash_ad", object.toString(), null));
            Logger.e("EventReport", "ad_request_success_splash_ad  广告来源：" + adFrom + "  广告ID" + adId);
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    /**
     * 开屏广告请求失败.
     */
    public static void requestFailSplashAd(String adFrom, String adId, String adError) {
        // A false is_event_init also drops splash failures, so early startup failures go
        // unreported.
        if (!SpMmkv.getBoolean("is_event_init", false)) {
            return;
        }
        JSONObject object = new JSONObject();
        try {
            object.put("adFrom", adFrom);
            object.put("adId", adId);
            object.put("adError", adError);
            EventInit.getInstance().getEventCar().send(EventInfo.genEvent("ad_request_fail_splash_ad", object.toString(), null));
            Logger.e("EventReport", "ad_request_fail_splash_ad  广告来源：" + adFrom + "  广告ID" + adId);
            Logger.e("EventReport", "错误：" + adError);
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    /**
     * 开屏广告曝光.
     */
    public static void adExposedSplashAd(String adFrom, String adId, String upAdId, int upAdType) {
        // Splash exposures do carry an adType field.
        if (!SpMmkv.getBoolean("is_event_init", false)) {
            return;
        }
        JSONObject object = new JSONObject();
        try {
            object.put("adFrom", adFrom);
            object.put("adId", adId);
            // The fixed value is splash_ad; adClickOnAd receives its adType from the caller and
            // does not fill it in.
            object.put("adType", "splash_ad");
            object.put("upAdId", upAdId);
            object.put("upAdType", upAdType);
            EventInit.getInstance().getEventCar().send(EventInfo.genEvent("ad_splash_ad_exposure", object.toString(), null));
            Logger.e("EventReport", "ad_splash_ad_exposure  广告来源：" + adFrom + "  广告ID" + adId + "  上游广告类型" + upAdType + "  上游广告ID" + upAdId);
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    /**
     * 激励视频广告请求.
     */
    public static void requestStartRewardVideoAd(String adFrom, String adId) {
        // Sends the reward-video request-start key with adFrom and adId.
        if (!SpMmkv.getBoolean("is_event_init", false)) {
            return;
        }
        JSONObject object = new JSONObject();
        try {
            object.put("adFrom", adFrom);
            object.put("adId", adId);
            EventInit.getInstance().getEventCar().send(EventInfo.genEvent("ad_request_start_reward_video_ad", object.toString(), null));
            Logger.e("EventReport", "ad_request_start_reward_video_ad  广告来源：" + adFrom + "  广告ID" + adId);
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    /**
     * 激励视频广告请求成功.
     */
    public static void requestSuccessRewardVideoAd(String adFrom, String adId) {
        // Sends the reward-video success key with the same two fields.
        if (!SpMmkv.getBoolean("is_event_init", false)) {
            return;
        }
        JSONObject object = new JSONObject();
        try {
            object.put("adFrom", adFrom);
            object.put("adId", adId);
            EventInit.getInstance().getEventCar().send(EventInfo.genEvent("ad_request_success_reward_video_ad", object.toString(), null));
            Logger.e("EventReport", "ad_request_success_reward_video_ad  广告来源：" + adFrom + "  广告ID" + adId);
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    /**
     * 激励视频广告请求失败.
     */
    public static void requestFailRewardVideoAd(String adFrom, String adId, String adError) {
        // Builds the usual three-field failure payload, with the error logged on a second line.
        if (!SpMmkv.getBoolean("is_event_init", false)) {
            return;
        }
        JSONObject object = new JSONObject();
        try {
            object.put("adFrom", adFrom);
            object.put("adId", adId);
            object.put("adError", adError);
            EventInit.getInstance().getEventCar().send(EventInfo.genEvent("ad_request_fail_reward_video_ad", object.toString(), null));
            Logger.e("EventReport", "ad_request_fail_reward_video_ad  广告来源：" + adFrom + "  广告ID" + adId);
            Logger.e("EventReport", "  错误：" + adError);
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    /**
     * 激励视频广告曝光.
     */
    public static void adExposedRewardVideoAd(String adFrom, String adId, String upAdId, int upAdType) {
        // Builds five fields in the payload, the same set the plug-screen and splash exposures
        // use.
        if (!SpMmkv.getBoolean("is_event_init", false)) {
            return;
        }
        JSONObject object = new JSONObject();
        try {
            object.put("adFrom", adFrom);
            object.put("adId", adId);
            // The value spells rewarded_video_ad while the event key uses reward_video, so queries
            // joining the payload with the key need both spellings.
            object.put("adType", "rewarded_video_ad");
            object.put("upAdId", upAdId);
            object.put("upAdType", upAdType);
            EventInit.getInstance().getEventCar().send(EventInfo.genEvent("ad_reward_video_ad_exposure", object.toString(), null));
            Logger.e("EventReport", "ad_reward_video_ad_exposure  广告来源：" + adFrom + "  广告ID" + adId + "  上游广告类型" + upAdType + "  上游广告ID" + upAdId);
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    /**
     * 点击广告.
     */
    public static void adClickOnAd(String adFrom, String adId, String adType, String upAdId, int upAdType) {
        // Every ad format reports clicks through this one key, so the adType field is what
        // separates formats.
        if (!SpMmkv.getBoolean("is_event_init", false)) {
            return;
        }
        JSONObject object = new JSONObject();
        try {
            object.put("adFrom", adFrom);
            object.put("adId", adId);
            // adType comes from the caller, so matching a click to an exposure depends on passing
            // the same text the exposure used, such as splash_ad.
            object.put("adType", adType);
            object.put("upAdId", upAdId);
            object.put("upAdType", upAdType);
            EventInit.getInstance().getEventCar().send(EventInfo.genEvent("ad_click_on_ad", object.toString(), null));
            // The log omits adType even though the payload carries it.
            Logger.e("EventReport", "ad_click_on_ad  广告来源：" + adFrom + "  广告ID" + adId + "  上游广告类型" + upAdType + "  上游广告ID" + upAdId);
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }
}
