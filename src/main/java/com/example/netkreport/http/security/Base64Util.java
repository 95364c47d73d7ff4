package com.example.netkreport.http.security;

import android.util.Base64;

public class Base64Util {

    /**
     * Base64 without line breaks; "" for no data.
     */
    public static String encode(byte[] data) {
        if (data == null) {
            return "";
        }
        return Base64.encodeToString(data, Base64.NO_WRAP);
    }
}
