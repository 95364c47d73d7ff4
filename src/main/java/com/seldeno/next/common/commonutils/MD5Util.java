/*
 * Hashes a string to lower-case hex MD5, the form ACache uses for its file names.
 */
package com.seldeno.next.common.commonutils;

import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;

public class MD5Util {

    /**
     * The MD5 of the string's UTF-8 bytes, as 32 lower-case hex digits.
     */
    public static String getMD5String(String text) {
        try {
            // text must be non-null; getBytes on null throws NullPointerException.
            byte[] digest = MessageDigest.getInstance("MD5").digest(text.getBytes(StandardCharsets.UTF_8));
            StringBuilder builder = new StringBuilder(digest.length * 2);
            for (byte b : digest) {
                // Masking with 0xff turns the signed byte into 0 to 255, so %02x always gives two
                // digits, e.g. byte -1 becomes "ff".
                builder.append(String.format("%02x", b & 0xff));
            }
            return builder.toString();
        } catch (NoSuchAlgorithmException e) {
            throw new IllegalStateException(e);
        }
    }
}
