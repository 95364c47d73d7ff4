/*
 * Resolves an encoded string through the native Love library, loading that library on first use.
 * Love.d's result is returned as is unless it is one of three sentinel strings: UNSIGNATURE gives
 * null, while ERROR1 and ERROR2 fall back to SimpleCryp.base64Decrypt with a fixed key on the same
 * input. Any exception in the try also gives null. Each sentinel is logged only on its first
 * occurrence per process, through the isReport flags.
 */
package com.seldeno.next.utils;

import android.content.Context;

import com.seldeno.common.love.Love;
import com.blankj.utilcode.util.LogUtils;

import java.util.concurrent.atomic.AtomicBoolean;

public class LoveUtil {
    private static final AtomicBoolean isLoadSo=new AtomicBoolean();

    static boolean isReport1 = false;
    static boolean isReport2 = false;
    static boolean isReport3 = false;
    public static String resolveLoveValue(Context context, String value) {
        // Checking and setting the flag under the lock stops concurrent first calls from loading
        // twice; if loadSo throws, the flag stays false and the exception leaves this method,
        // since it is outside the try below.
        synchronized (isLoadSo) {
            if (!isLoadSo.get()) {
                Love.loadSo();
                isLoadSo.set(true);
            }
        }

        String o;

        try {
            o = Love.d(context, value);
            if ("UNSIGNATURE".equals(o)) {
                if (!isReport1) {
                    LogUtils.i("Trace:Class name = LoveUtil ,methodname = ---d ---- 26 -- UNSIGNATURE  ");
                    isReport1 = true;
                }
                o = null;
            } else if ("ERROR1".equals(o)) {
                if (!isReport2) {
                    LogUtils.i("Trace:Class name = LoveUtil ,methodname = ---d ---- 33 -- ERROR1 ");
                    isReport2 = true;
                }
                // Native decoding failed: fall back to the Java decryption
                o = SimpleCryp.base64Decrypt("225E8C70688FD76EC5C01A392302320A",value);
                LogUtils.i("Trace:Class name = LoveUtil ,methodname = d ,---- 37 -- o decrypted");
            } else if ("ERROR2".equals(o)) {
                if (!isReport3) {
                    LogUtils.i("Trace:Class name = LoveUtil ,methodname = d ,---- 40 -- ERROR2 ");
                    isReport3 = true;
                }
                o = SimpleCryp.base64Decrypt("225E8C70688FD76EC5C01A392302320A",value);
            }
        } catch (Exception e) {
            // Also covers exceptions from the fallback decryption, so callers get null rather than
            // an exception.
            o = null;
            LogUtils.i("Trace:Class name = LoveUtil ,methodname = d , ---- 34 -- error " + value+" "+e.getMessage());
        }

        return o;
    }
}
