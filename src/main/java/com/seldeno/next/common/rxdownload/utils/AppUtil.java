package com.seldeno.next.common.rxdownload.utils;

import android.content.Context;
import android.net.Uri;

import com.seldeno.next.ui.main.apply.utils.ApkUtils;

public class AppUtil {

    /**
     * Opens the system installer for the downloaded APK.
     */
    public static void installApk(Context context, Uri uri) {
        ApkUtils.installApk(uri);
    }
}
