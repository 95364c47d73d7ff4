/*
 * Wraps android.util.Log behind one static switch, AppLogOpen. Every method checks it first, so
 * nothing is logged while it is false, which is its default. Most methods add the prefix "lqf-" to
 * the tag, but the String form of LogI uses the tag as given and splits long messages into chunks.
 */
package com.seldeno.next.utils;

import android.util.Log;

public class LogUtilsApp
{

    //日志输出开关
    public static boolean AppLogOpen;

    public static void LogE(String tag, String msg)
    {
        if (!AppLogOpen){return;}
        // Appending "" turns a null message into the text "null"; this overload also ends the tag
        // with "==".
        Log.e("lqf-" + tag + "==" , msg + "");
    }

    public static void LogE(String tag, int msg)
    {
        if (!AppLogOpen){return;}
        String t = "lqf-" + tag;
        Log.e(t , msg + "");
    }

    public static void LogV(String tag, String msg)
    {
        if (!AppLogOpen){return;}
        Log.v("lqf-" + tag , msg);
    }

    public static void LogV(String tag, int msg)
    {
        if (!AppLogOpen){return;}
        String t = "lqf-" + tag;
        Log.v(t , msg + "");
    }

    public static void LogI(String tag, String msg)
    {
        if (!AppLogOpen){return;}

        // A null or empty tag or message is dropped silently, which only this method does.
        if (tag == null || tag.length() == 0
                || msg == null || msg.length() == 0)
            return;

        // Chunks are 3072 characters long; for example, a 7000-character message logs as 3072,
        // then 3072, then the remaining 856 at the final call.
        int segmentSize = 3 * 1024;
        long length = msg.length();
        if (length <= segmentSize) // 长度小于等于限制直接打印
        {
            Log.i(tag, msg);
        } else
        {
            while (msg.length() > segmentSize)
            // 循环分段打印日志
            {
                String logContent = msg.substring(0, segmentSize);
                msg = msg.substring(segmentSize);
                Log.i(tag, logContent);
            }
        Log.i(tag, msg);
        // 打印剩余日志
        }
    }

    public static void LogI(String tag, int msg)
    {
        if (!AppLogOpen){return;}
        String t = "lqf-" + tag;
        // The int is logged as its decimal string.
        Log.i(t , msg + "");
    }

    public static void LogD(String tag, String msg)
    {
        if (!AppLogOpen){return;}
        String t = "lqf-" + tag;
        Log.d(t , msg);
    }

    public static void LogD(String tag, int msg)
    {
        if (!AppLogOpen){return;}
        String t = "lqf-" + tag;
        Log.d(t , msg + "");
    }

}
