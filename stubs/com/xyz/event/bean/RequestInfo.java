// Stand-in for the com.xyz.event analytics SDK, whose server is nowhere to be found. It is a stand-in,
// not a rebuild: it lets the app run, keeps what is sent in memory and answers every send as sent.
package com.xyz.event.bean;

import android.content.Context;
import android.content.pm.PackageInfo;
import android.os.Build;

import com.xyz.event.EventInit;
import com.xyz.event.utils.SystemUtil;

import org.json.JSONException;
import org.json.JSONObject;

public class RequestInfo {

    private static final RequestInfo sInstance = new RequestInfo();

    private RequestInfo() {
    }

    public static RequestInfo getInstance() {
        return sInstance;
    }

    /** The basic device fields of a request; null if they cannot be put together. */
    public JSONObject createRequestJsonHttp() {
        JSONObject json = new JSONObject();
        try {
            json.put("uuid", SystemUtil.getUUID());
            json.put("brand", Build.BRAND);
            json.put("model", Build.MODEL);
            json.put("osVersion", Build.VERSION.RELEASE);
            json.put("sdkInt", Build.VERSION.SDK_INT);
            json.put("time", System.currentTimeMillis());
            EventInit eventInit = EventInit.getInstance();
            if (eventInit.getBuilder() != null) {
                json.put("appKey", eventInit.getBuilder().getAppKey());
                json.put("channel", eventInit.getBuilder().getChannel());
            }
            Context context = eventInit.getContext();
            if (context != null) {
                json.put("packageName", context.getPackageName());
                PackageInfo info = context.getPackageManager().getPackageInfo(context.getPackageName(), 0);
                json.put("versionName", info.versionName);
                json.put("versionCode", info.versionCode);
            }
        } catch (JSONException e) {
            return null;
        } catch (Exception e) {
            // Package info missing: the device fields are sent without it.
        }
        return json;
    }
}
