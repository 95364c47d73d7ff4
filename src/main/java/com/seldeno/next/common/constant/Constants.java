package com.seldeno.next.common.constant;

/**
 * Times (System.currentTimeMillis()) the screens note when a page is opened or a job ends; read
 * back to log how long a page took to appear.
 */
public class Constants {

    public static long aboutPageJumpTime;
    public static long wifiSpeedFinishTime;
    public static long virusKillPageJumpTime;
    public static long pageJumpStartTime;
    public static long batteryPageJumpTime;
    public static long batteryCoolingStartTime;
    public static long cleanDetailJumpTime;
    public static long garbageScanStartTime;
    public static long accelerateFinishTime;
    public static long lastCleanFinishTime;
    public static long lastFinishTime;
}
