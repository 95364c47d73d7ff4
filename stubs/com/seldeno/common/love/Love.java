// Stand-in for com.seldeno.common.love.Love, the maker's native decoder that checks the app's
// signature before decoding. The native library is not available, so this stand-in loads nothing
// and always answers "UNSIGNATURE": nothing is decoded. It is a stand-in.
package com.seldeno.common.love;

import android.content.Context;

public class Love {

    public static void loadSo() {
    }

    public static String d(Context context, String value) {
        return "UNSIGNATURE";
    }
}
