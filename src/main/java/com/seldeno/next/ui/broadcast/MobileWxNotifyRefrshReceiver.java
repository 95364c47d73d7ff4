/*
 * Holds a public action string and a negative int code for a refresh broadcast, both static and
 * non-final.
 */
package com.seldeno.next.ui.broadcast;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

/**
 * 消息通知栏刷新状态栏广播
 */
public class MobileWxNotifyRefrshReceiver extends BroadcastReceiver {

    public static String WX_REFRESH_ACTION ="wx_refresh_action";
    public static int WX_REFRESH_ALL_DATA =-2;


    @Override
    public void onReceive(Context context, Intent intent) {
    }
}
