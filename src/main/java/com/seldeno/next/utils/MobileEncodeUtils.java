/*
 * Builds request identifiers and MD5-based signatures: a transaction id from epoch seconds and a
 * random UUID, a signature from MD5 hashes, and an uppercase hex MD5 of any string.
 */
package com.seldeno.next.utils;

import com.seldeno.next.common.commonutils.MD5Util;

import java.security.MessageDigest;
import java.util.UUID;

public class MobileEncodeUtils {

    /* 交易ID */
    public static String getTid() {
        // The format is seconds, a comma, then the UUID, all lowercased.
        return (getTime() + "," + UUID.randomUUID()).toLowerCase();
    }


    /* MD5*/
    public static String getSign(String params) {
        // Parameters are lowercased before hashing, so their letter case does not change the
        // signature. Null params throws.
        String sign = MD5Util.getMD5String(params.toLowerCase() + MD5Util.getMD5String("YOUR_SIGN_SECRET"));
        return sign;
    }


    private static String getTime() {
        return String.valueOf(System.currentTimeMillis() / 1000);
    }


    public static String MD5(String a) {


        String b = "";
        try {
            MessageDigest m = MessageDigest.getInstance("MD5");
            m.update(a.getBytes("utf-8"));
            byte[] sd = m.digest();

            // Each byte becomes two uppercase hex digits, high nibble first, and the mask drops
            // sign extension, so byte -1 gives FF. Any failure, such as null input, returns an
            // empty string.
            char[] tab = "0123456789ABCDEF".toCharArray();
            StringBuilder sb = new StringBuilder(2 * sd.length);

            for (byte s : sd) {
                sb.append(tab[(s >> 4) & 0xf]);
                sb.append(tab[s & 0xf]);
            }

            b = sb.toString();



        } catch (Exception e) {
            e.printStackTrace();
        }
        return b;
    }


}
