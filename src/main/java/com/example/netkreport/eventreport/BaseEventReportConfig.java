/*
 * Defines the event-name strings that reports carry, as public static final String constants with
 * no behavior. They are compile-time constants, so Java copies each value into every class that
 * uses it, and a changed value reaches only callers that are recompiled.
 * ActualTimeEventReportUtils passes APP_USE_FIRST_ACTIVATION, APP_USE_RETENTION_ACTIVATION,
 * APP_USE_COLD_START and APP_USE_TODAY_PROTECT_ACTIVATION to EventInfo.genEvent and puts them at
 * the start of its log lines. A report carries the value, not the constant name, and some values
 * differ from their names; for example, APP_USE_TODAY_PROTECT_ACTIVATION is
 * "app_use_today_cold_start".
 */
package com.example.netkreport.eventreport;

/**
 * 上报事件配置key
 */
public class BaseEventReportConfig {
    /**
     * -------------------------------- 应用内事件 start--------------------------
     **/
    //主页面展示
    public static final String APP_SHOW_MAIN_PAGE = "app_show_main_page";
    //垃圾扫描页面展示
    public static final String APP_SHOW_GARBAGE_CLEANING_PAGER = "app_show_garbage_cleaning_pager";
    //短视频页面展示
    public static final String APP_SHOW_SHORT_VIDEO_PAGE = "app_show_short_video_page";
    //首页引导页面展示
    public static final String APP_SHOW_FIRST_TIME_GUID_PAGE = "app_show_first_time_guidance_page";
    //短视频专清页面展示
    public static final String APP_SHOW_VIDEO_EXPERT_CLEANING_PAGER = "app_show_video_expert_pager";
    //图片专清页面展示
    public static final String APP_SHOW_PICTURE_EXPERT_PAGE = "app_show_picture_expert_page";
    //微信专清页面展示
    public static final String APP_SHOW_WE_CHAT_EXPERT_CLEANING_PAGER = "app_show_we_chat_expert_pager";
    //已清理页面展示
    public static final String APP_SHOW_AD_CLEANED_STYLE1_PAGE = "app_show_ad_cleaned_style1_page";
    /**
     * The comment above covers both style constants. Their values differ only in the style number,
     * so anything that tells the two apart depends on that suffix.
     */
    public static final String APP_SHOW_AD_CLEANED_STYLE2_PAGE = "app_show_ad_cleaned_style2_page";
    //加速页面展示
    public static final String APP_SHOW_SPEED_UP_PAGER = "app_show_speed_up_pager";
    //壁纸页面页面展示
    public static final String APP_SHOW_WALLPAPER_PAGE = "app_show_wallpaper_page";
    //预览设置壁纸页面页面展示
    public static final String APP_SHOW_WALLPAPER_PAGE_BACK = "app_show_preview_wallpaper_page_back";
    //百度小说页面展示
    public static final String APP_SHOW_BAIDU_NOVEL_PAGE = "app_show_baidu_novel_page";
    //头条页面展示
    public static final String APP_SHOW_HEAD_LINES_PAGE = "app_show_head_lines_page";

    //反馈页面
    public static final String APP_SHOW_FEED_BACK_PAGE = "app_show_feed_back_page";
    //关于页面
    public static final String APP_SHOW_ABOUT_PAGE = "app_show_about_page";
    //隐私协议页面展示
    public static final String APP_SHOW_PRIVACY_POLICY_PAGE = "app_show_privacy_policy_page";
    //用户协议页面展示
    public static final String APP_SHOW_USER_AGREEMENT_PAGE = "app_show_user_agreement_page";

    //我的页面展示
    public static final String APP_SHOW_MINE_PAGE = "app_show_mine_page";

    /**
     * -------------------------------- 应用内事件 end--------------------------
     **/

    /**
     * -------------------------------- 应用外事件 start--------------------------
     **/

    //应用安装展示
    public static final String APP_OUTER_SHOW_APP_INSTALL = "app_outer_show_app_install";
    //应用卸载展示
    public static final String APP_OUTER_SHOW_APP_UNINSTALL = "app_outer_show_app_uninstall";
    //wifi连接展示
    public static final String APP_OUTER_SHOW_WIFI_CONNECTED = "app_outer_show_wifi_connected";
    //wifi断开展示
    public static final String APP_OUTER_SHOW_WIFI_DISCONNECTED = "app_outer_show_wifi_disconnection";
    //wifi断开开启数据网络展示
    public static final String APP_OUTER_SHOW_WIFI_DISCONNECTED_DATA_NET = "app_outer_show_wifi_disconnection_data_net";
    //开屏页面展示
    public static final String APP_SHOW_SPLASH_PAGE = "app_show_splash_page";
    //热启动开屏页面展示
    public static final String APP_SHOW_HOT_SPLASH_PAGE = "app_show_hot_splash_page";
    //百度联盟锁屏展示
    public static final String APP_OUTER_SHOW_BAIDU_ALLIANCE_LOCK_SCREEN = "app_outer_show_baidu_alliance_lock_screen";
    //电量不足的应用展示
    public static final String APP_OUTER_SHOW_BATTERY_LOW = "app_outer_show_battery_low ";
    //充电弹框
    public static final String APP_OUTER_SHOW_RECHARGE = "app_outer_show_recharge";

    //锁屏页面
    public static final String APP_OUTER_SHOW_LOCK_SCREEN = "app_outer_show_lock_screen";

    //随机样式展示
    public static final String APP_OUTER_SHOW_RANDOM_STYLE_1 = "app_outer_show_random_style_1";
    /**
     * Styles 2 through 14 follow the style 1 pattern: each value is the constant name in lower
     * case, and the entries differ only by their trailing number.
     */
    public static final String APP_OUTER_SHOW_RANDOM_STYLE_2 = "app_outer_show_random_style_2";
    public static final String APP_OUTER_SHOW_RANDOM_STYLE_3 = "app_outer_show_random_style_3";
    public static final String APP_OUTER_SHOW_RANDOM_STYLE_4 = "app_outer_show_random_style_4";
    public static final String APP_OUTER_SHOW_RANDOM_STYLE_5 = "app_outer_show_random_style_5";
    public static final String APP_OUTER_SHOW_RANDOM_STYLE_6 = "app_outer_show_random_style_6";
    public static final String APP_OUTER_SHOW_RANDOM_STYLE_7 = "app_outer_show_random_style_7";
    public static final String APP_OUTER_SHOW_RANDOM_STYLE_8 = "app_outer_show_random_style_8";
    public static final String APP_OUTER_SHOW_RANDOM_STYLE_9 = "app_outer_show_random_style_9";
    public static final String APP_OUTER_SHOW_RANDOM_STYLE_10 = "app_outer_show_random_style_10";
    public static final String APP_OUTER_SHOW_RANDOM_STYLE_11 = "app_outer_show_random_style_11";
    public static final String APP_OUTER_SHOW_RANDOM_STYLE_12 = "app_outer_show_random_style_12";
    public static final String APP_OUTER_SHOW_RANDOM_STYLE_13 = "app_outer_show_random_style_13";
    /**
     * The series ends at 14, so a fifteenth style needs a new constant here before it can be
     * reported.
     */
    public static final String APP_OUTER_SHOW_RANDOM_STYLE_14 = "app_outer_show_random_style_14";

    //浮窗出现动画，回到桌面，随便点击一个页面
    public static final String APP_OUTER_SHOW_APP_OUT_ANIMATION_WIFI_CONNECT_DISCONNECT = "app_outer_show_app_out_animation_wifi_connect_disconnect";
    /**
     * The clean and WIFI accelerate variants share the floating-window comment above with the
     * connect/disconnect variant. Their values differ only in the words after
     * "app_out_animation_".
     */
    public static final String APP_OUTER_SHOW_APP_OUT_ANIMATION_CLEAN = "app_outer_show_app_out_animation_clean";
    public static final String APP_OUTER_SHOW_APP_OUT_ANIMATION_WIFI_ACCELERATE = "app_outer_show_app_out_animation_wifi_accelerate";

    /**
     * -------------------------------- 应用外事件 end--------------------------
     **/

    /**
     * -------------------------------- 应用功能执行事件 start--------------------------
     **/
    //wifi加速
    public static final String APP_EXECUTE_WIFI_SPEED_UP = "app_execute_wifi_speed_up";
    //垃圾清理
    public static final String APP_EXECUTE_GARBAGE_CLEANING = "app_execute_garbage_cleaning";
    //微信专清
    public static final String APP_EXECUTE_WE_CHAT_CLEANING = "app_execute_we_chat_cleaning";
    //视频专清
    public static final String APP_EXECUTE_VIDEO_CLEANING = "app_execute_video_cleaning";
    //图片专清
    public static final String APP_EXECUTE_PICTURE_EXPERT = "app_execute_picture_expert";
    //手机降温
    public static final String APP_EXECUTE_MOBILE_PHONE_COOLING = "app_execute_mobile_phone_cooling";
    //手机杀毒
    public static final String APP_EXECUTE_CLEANING_VIRUS = "app_execute_cleaning_virus";
    //快速充电
    public static final String APP_EXECUTE_QUICK_CHARGE = "app_execute_quick_charge";
    //内存加速
    public static final String APP_EXECUTE_MEMORY_SPEED_UP = "app_execute_memory_speed_up";
    //设置壁纸
    public static final String APP_EXECUTE_SET_WALLPAPER = "app_execute_set_wallpaper";
    //反馈
    public static final String APP_EXECUTE_FEED_BACK = "app_execute_feed_back";


    /**
     * -------------------------------- 应用功能执行事件 end--------------------------
     **/

    /**
     * -------------------------------- 应用权限相关 start--------------------------
     **/

    //通知权限
    public static final String APP_POWER_PERMISSION_NOTICE_BAR = "app_power_permission_notice_bar";
    //使用权
    public static final String APP_POWER_PERMISSION_USAGE_ACCESS = "app_power_permission_usage_access";
    //始终后台弹出
    public static final String APP_POWER_PERMISSION_BACKGROUND_POP_UP = "app_power_permission_background_pop_up";
    //使用权限通知提示
    public static final String APP_POWER_PERMISSION_RIGHT_TO_USE_NOTICE = "app_power_permission_right_to_use_notice";
    //手机读取状态
    public static final String APP_POWER_PERMISSION_READ_PHONE_STATE = "app_power_permission_read_phone_state";
    //手机读写状态
    public static final String APP_POWER_PERMISSION_READ_WRITE_STATUS = "app_power_permission_read_write_status";
    //精确位置
    public static final String APP_POWER_PERMISSION_ACCESS_FINE_LOCATION = "app_power_permission_access_fine_location";
    //显示在其他应用的上层
    public static final String APP_POWER_PERMISSION_SHOW_ON_TOP_OTHER_APPLICATIONS = "app_power_permission_show_on_top_of_other_applications";

    /**
     * Unlike the APP_POWER_PERMISSION_* values above, these values begin with "app_show_" and end
     * with "_power". Some match a permission key above by wording, such as notice_bar,
     * usage_access and right_to_use_notice, while suspend_window and all_power_dialog have no
     * matching key.
     */
    public static final String APP_SHOW_ALL_POWER_DIALOG = "app_show_all_power_dialog";
    public static final String APP_SHOW_NOTICE_BAR_POWER = "app_show_notice_bar_power";
    public static final String APP_SHOW_USAGE_ACCESS_POWER = "app_show_usage_access_power";
    public static final String APP_SHOW_RIGHT_TO_USE_NOTICE_POWER = "app_show_right_to_use_notice_power";
    public static final String APP_SHOW_SUSPEND_WINDOW_POWER = "app_show_suspend_window_power";
    /**
     * The value spells out "on_top_of_other_applications", while the constant name shortens it to
     * OTHER_APP. When matching stored reports, search by the value.
     */
    public static final String APP_SHOW_ON_TOP_OF_OTHER_APP_POWER = "app_show_on_top_of_other_applications_power";


    //权限修复页面
    public static final String APP_SHOW_PERMISSION_REPAIR_PAGE = "app_show_permission_repair_page";

    /**
     * Each ad group below pairs an AD_TYPE_* value with request start, request success, request
     * fail and exposure event names. The type value ends in "_ad" and has no "ad_" prefix, e.g.
     * "splash_ad" next to "ad_request_start_splash_ad".
     */
    public static final String AD_TYPE_SPLASH = "splash_ad";
    public static final String AD_REQUEST_START_SPLASH_AD = "ad_request_start_splash_ad";
    public static final String AD_REQUEST_SUCCESS_SPLASH_AD = "ad_request_success_splash_ad";
    public static final String AD_REQUEST_FAIL_SPLASH_AD = "ad_request_fail_splash_ad";
    /**
     * The value reads "ad_splash_ad_exposure", with "ad" repeated, while the constant name is
     * AD_SPLASH_EXPOSURE.
     */
    public static final String AD_SPLASH_EXPOSURE = "ad_splash_ad_exposure";

    /**
     * The type value is "banner_view_ad", while the four event names in this group use "feed_ad".
     * Matching this type to its events therefore cannot rely on shared wording.
     */
    public static final String AD_TYPE_BANNER_VIEW = "banner_view_ad";
    /**
     * In this group the exposure constant comes before the request constants, which is the reverse
     * of the splash group's order. Order of declaration has no effect on the values.
     */
    public static final String AD_FEED_AD_EXPOSURE = "ad_feed_ad_exposure";
    public static final String AD_REQUEST_START_FEED_AD = "ad_request_start_feed_ad";
    public static final String AD_REQUEST_SUCCESS_FEED_AD = "ad_request_success_feed_ad";
    public static final String AD_REQUEST_FAIL_FEED_AD = "ad_request_fail_feed_ad";

    /**
     * The native group follows the same layout as the splash group, with type "self_native_ad" and
     * events built on "native_ad".
     */
    public static final String AD_TYPE_NATIVE_AD = "self_native_ad";
    public static final String AD_NATIVE_AD_EXPOSURE = "ad_native_ad_exposure";
    public static final String AD_REQUEST_START_NATIVE_AD = "ad_request_start_native_ad";
    public static final String AD_REQUEST_SUCCESS_NATIVE_AD = "ad_request_success_native_ad";
    public static final String AD_REQUEST_FAIL_NATIVE_AD = "ad_request_fail_native_ad";

    /**
     * The value is "template_native_ad", which differs from the constant name. No request or
     * exposure constants use this wording.
     */
    public static final String AD_TYPE_FEED_NATIVE_AD = "template_native_ad";

    //快来充电
    public static final String APP_SHOW_QUICK_CHARGE_PAGE = "app_show_quick_charge_page";
    //手机降温
    public static final String APP_SHOW_MOBILE_PHONE_COOLING_PAGE = "app_show_mobile_phone_cooling_page";

    /**
     * The style 1 and style 2 constants for this page differ only by the style number in the
     * value.
     */
    public static final String APP_SHOW_NATIVE_AD_ERROR_STYLE1_BAIDU_ALLIANCE_PAGE = "app_show_native_ad_error_style1_baidu_alliance_page";

    /**
     * This is the style 2 partner of the constant above, with the same value apart from "style2".
     */
    public static final String APP_SHOW_NATIVE_AD_ERROR_STYLE2_BAIDU_ALLIANCE_PAGE = "app_show_native_ad_error_style2_baidu_alliance_page";

    //手机杀毒页面展示
    public static final String APP_SHOW_MOBILE_VIRUS_PAGER = "app_show_mobile_virus_pager";



    //APP冷启动
    public static final String APP_USE_COLD_START = "app_use_cold_start";
    //APP今日日活事件
    public static final String APP_USE_TODAY_PROTECT_ACTIVATION = "app_use_today_cold_start";
    //APP保留激活
    public static final String APP_USE_PROTECT_ACTIVATION = "app_use_protect_activation";
    //首次激活事件
    public static final String APP_USE_FIRST_ACTIVATION = "app_use_first_activation";
    //次留激活事件
    public static final String APP_USE_RETENTION_ACTIVATION = "app_use_retention_activation";

    //激励视频广告
    public static final String AD_REQUEST_START_REWARD_VIDEO_AD = "ad_request_start_reward_video_ad";
    /**
     * The type value says "rewarded_video_ad", while the event values in this group say
     * "reward_video". The spellings differ, so a search for one does not find the other.
     */
    public static final String AD_TYPE_REWARDED_VIDEO = "rewarded_video_ad";
    public static final String AD_REQUEST_SUCCESS_REWARD_VIDEO_AD = "ad_request_success_reward_video_ad";
    public static final String AD_REQUEST_FAIL_REWARD_VIDEO_AD = "ad_request_fail_reward_video_ad";
    public static final String AD_REWARD_VIDEO_EXPOSURE = "ad_reward_video_ad_exposure";
    /**
     * This is the only click event defined here, and its value, "ad_click_on_ad", names no ad
     * type.
     */
    public static final String AD_CLICK_AD = "ad_click_on_ad";

    /**
     * The full-screen group pairs type "full_screen_ad" with event values built on "full_video".
     * As in the banner group, the type and event wording differ.
     */
    public static final String AD_FULL_VIDEO_EXPOSURE = "ad_full_video_ad_exposure";
    public static final String AD_TYPE_FULL_SCREEN = "full_screen_ad";
    public static final String AD_REQUEST_START_FULL_VIDEO_AD = "ad_request_start_full_video_ad";
    public static final String AD_REQUEST_SUCCESS_FULL_VIDEO_AD = "ad_request_success_full_video_ad";
    public static final String AD_REQUEST_FAIL_FULL_VIDEO_AD = "ad_request_fail_full_video_ad";

    /**
     * The plug-screen group has the same five-constant layout. Here the type and the event values
     * share the wording "plug_screen".
     */
    public static final String AD_PLUG_SCREEN_EXPOSURE = "ad_plug_screen_ad_exposure";
    public static final String AD_TYPE_PLUG_SCREEN = "plug_screen_ad";
    public static final String AD_REQUEST_START_PLUG_SCREEN_AD = "ad_request_start_plug_screen_ad";
    public static final String AD_REQUEST_SUCCESS_PLUG_SCREEN_AD = "ad_request_success_plug_screen_ad";
    /**
     * This is the last event name in the class; the request-fail value follows the same
     * "ad_request_fail_<kind>_ad" pattern as the other groups.
     */
    public static final String AD_REQUEST_FAIL_PLUG_SCREEN_AD = "ad_request_fail_plug_screen_ad";


}
