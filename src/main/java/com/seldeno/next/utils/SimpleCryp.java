/*
 * Offers two unrelated AES schemes. base64Decrypt and encrypt2 use the key string's UTF-8 bytes
 * directly with AES/ECB/PKCS5Padding and carry the data as Base64. encrypt and decrypt derive a
 * 128-bit key from a password with a seeded SHA1PRNG and carry the data as uppercase hex. Data
 * from one pair cannot be read by the other.
 */
package com.seldeno.next.utils;

import android.util.Base64;

import java.nio.charset.StandardCharsets;
import java.security.SecureRandom;

import javax.crypto.Cipher;
import javax.crypto.KeyGenerator;
import javax.crypto.SecretKey;
import javax.crypto.spec.IvParameterSpec;
import javax.crypto.spec.SecretKeySpec;

public class SimpleCryp {


    /**
     * Base64+AES 解密
     * @param sKey
     * @param base64EnData
     * @return
     * @throws Exception
     */
    public static String base64Decrypt(String sKey, String base64EnData) throws Exception {
        if (sKey == null) {
            System.out.print("Key为空null");
            return null;
        }
        // A 32-character ASCII key gives 32 key bytes, i.e. AES-256. Non-ASCII characters encode
        // to more bytes, which makes init throw, since init sits outside the try.
        if (sKey.length() != 32) {
            System.out.print("Key长度不是16位");
            return null;
        }
        SecretKeySpec skeySpec = new SecretKeySpec(sKey.getBytes(StandardCharsets.UTF_8), "AES");
        Cipher cipher = Cipher.getInstance("AES/ECB/PKCS5Padding");
        cipher.init(Cipher.DECRYPT_MODE, skeySpec);
        try {
            byte[] encrypted1 = Base64.decode(base64EnData, Base64.NO_WRAP);// 先用base64解密
            String originalString = new String(cipher.doFinal(encrypted1),
                    StandardCharsets.UTF_8);

            // Empty plaintext is reported as null, the same as a failure.
            if (!CheckEmptyUtils.isEmpty(originalString)) {
                return originalString;
            }
            return null;
        } catch (Exception ex) {
            System.out.println(ex.toString());
            return null;
        }
    }

    /**
     * given password-derived key to encrypt the passed string
     * @param password
     * @param sProperty
     * @return encrypted string
     * @throws Exception
     */
    public static String encrypt(String password, String sProperty)
            throws Exception {
        // getBytes uses the platform default charset, which must be the same on both ends.
        return toHex(encrypt(getRawKey(password.getBytes()), sProperty.getBytes()));
    }

    /**
     * given password-derived key to decrypt the passed string
     * @param password
     * @param hex
     * @return clear text
     * @throws Exception
     */
    public static String decrypt(String password, String hex)
            throws Exception {
        return new String(decrypt(getRawKey(password.getBytes()), toByte(hex)));
    }

    /**
     * Base64+AES 加密
     * @param sProperty
     * @param sKey
     * @return
     * @throws Exception
     */
    public static String encrypt2(String sProperty, String sKey)
            throws Exception {
        SecretKeySpec skeySpec = new SecretKeySpec(sKey.getBytes(StandardCharsets.UTF_8), "AES");
        Cipher cipher = Cipher.getInstance("AES/ECB/PKCS5Padding");
        cipher.init(Cipher.ENCRYPT_MODE, skeySpec);
        byte[] encryptedData = cipher.doFinal(sProperty.getBytes(StandardCharsets.UTF_8));

        // DEFAULT inserts line breaks and a trailing newline into the output.
        return Base64.encodeToString(encryptedData, Base64.DEFAULT
        );
    }


    /** input seed will generate 128 bit key for encrypting the input string
     *
     * @param seed
     * @return 128 bit key
     * @throws Exception
     */
    private static byte[] getRawKey(byte[] seed) throws Exception {
        KeyGenerator key = KeyGenerator.getInstance("AES");
        SecureRandom sr = SecureRandom.getInstance("SHA1PRNG", "Crypto");
        // Seeding before the first use makes this SHA1PRNG produce a fixed stream, so the same
        // password regenerates the same key; that is what lets decrypt undo encrypt.
        sr.setSeed(seed);
        key.init(128, sr);
        SecretKey sk = key.generateKey();
        byte[] raw = sk.getEncoded();
        return raw;
    }

    private static byte[] encrypt(byte[] raw, byte[] clear) throws Exception {
        SecretKeySpec skeySpec = new SecretKeySpec(raw, "AES");
        Cipher cipher = Cipher.getInstance("AES");
        // The plain AES transformation leaves mode and padding to the provider. The IV is a
        // zero-filled block, identical in encrypt and decrypt.
        cipher.init(Cipher.ENCRYPT_MODE, skeySpec, new IvParameterSpec(new byte[cipher.getBlockSize()]));
        byte[] encrypted = cipher.doFinal(clear);
        return encrypted;
    }

    private static byte[] decrypt(byte[] raw, byte[] encrypted) throws Exception {
        SecretKeySpec skeySpec = new SecretKeySpec(raw, "AES");
        Cipher cipher = Cipher.getInstance("AES");
        cipher.init(Cipher.DECRYPT_MODE, skeySpec, new IvParameterSpec(new byte[cipher.getBlockSize()]));
        byte[] decrypted = cipher.doFinal(encrypted);
        return decrypted;
    }

    private static String toHex(String txt) {
        return toHex(txt.getBytes());
    }
    private static String fromHex(String hex) {
        return new String(toByte(hex));
    }

    private static byte[] toByte(String hexString) {
        // Two hex digits make one byte: "0AFF" gives 10 and 255, and byteValue turns 255 into -1.
        // An odd trailing digit is ignored.
        int len = hexString.length()/2;
        byte[] result = new byte[len];
        for (int i = 0; i < len; i++)
            result[i] = Integer.valueOf(hexString.substring(2*i, 2*i+2), 16).byteValue();
        return result;
    }


    private static String toHex(byte[] buf) {
        if (buf == null)
            return "";
        StringBuffer result = new StringBuffer(2*buf.length);
        for (int i = 0; i < buf.length; i++) {
            appendHex(result, buf[i]);
        }
        return result.toString();
    }
    private final static String HEX = "0123456789ABCDEF";
    private static void appendHex(StringBuffer sb, byte b) {
        // Masking after the shift undoes sign extension: byte -1 shifted right by 4 is still -1,
        // and & 0x0f gives 15, so the byte prints as FF.
        sb.append(HEX.charAt((b>>4)&0x0f)).append(HEX.charAt(b&0x0f));
    }

}
