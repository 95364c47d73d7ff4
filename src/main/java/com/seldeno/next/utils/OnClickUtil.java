/*
 * Debounces clicks with one static timestamp shared by all three overloads, so a tap accepted in
 * one place blocks taps anywhere else for the interval.
 */
package com.seldeno.next.utils;

public class OnClickUtil {
    /**
     * Starts at 0, so the first call is accepted.
     */
    private static long lastTime;
    private static final long INTERVAL = 800;
    /**
     * 两次点击小于规定的才可以
     * @return
     */
    public static boolean isTooFast(){
        long current = System.currentTimeMillis();
        long diff = current - lastTime;
        // 小于间隔时间则快速点击
        if (diff > 0 && diff < INTERVAL){
            return true;
        }
        lastTime = System.currentTimeMillis();
        return false;
    }


    /**
     * A long argument selects this overload. A call with an int literal such as isTooFast(500)
     * selects the int version, which behaves the same.
     */
    public static boolean isTooFast(long intervalLong){
        long current = System.currentTimeMillis();
        long diff = current - lastTime;
        // 小于间隔时间则快速点击
        if (diff > 0 && diff < intervalLong){
            return true;
        }
        lastTime = System.currentTimeMillis();
        return false;
    }

    /**
     * 两次点击小于规定的才可以
     * @return
     */
    public static boolean isTooFast(int delay){
        long current = System.currentTimeMillis();
        long diff = current - lastTime;
        // 小于间隔时间则快速点击
        if (diff > 0 && diff < delay){
            return true;
        }
        lastTime = System.currentTimeMillis();
        return false;
    }
}
