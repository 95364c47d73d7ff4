package com.example.netkreport.http.security;

import java.nio.charset.StandardCharsets;
import java.security.SecureRandom;

import javax.crypto.Cipher;
import javax.crypto.spec.IvParameterSpec;
import javax.crypto.spec.SecretKeySpec;

/**
 * Encryption of one request: the body is encrypted with an AES key made for this manager, and the
 * Authorization header carries that key encrypted with the server's public key (Key.public_key),
 * so only the server can read the body.
 */
public class DecryptManager {

    private static final String TRANSFORMATION = "AES/CBC/PKCS5Padding";
    private static final int IV_SIZE = 16;

    private final byte[] aesKey = new byte[16];
    private final SecureRandom random = new SecureRandom();

    public DecryptManager() {
        random.nextBytes(aesKey);
    }

    /**
     * Base64 of a random IV followed by the AES-encrypted JSON.
     */
    public String getHttpBody(String json) {
        try {
            byte[] iv = new byte[IV_SIZE];
            random.nextBytes(iv);
            Cipher cipher = Cipher.getInstance(TRANSFORMATION);
            cipher.init(Cipher.ENCRYPT_MODE, new SecretKeySpec(aesKey, "AES"), new IvParameterSpec(iv));
            byte[] encrypted = cipher.doFinal(json.getBytes(StandardCharsets.UTF_8));
            byte[] body = new byte[iv.length + encrypted.length];
            System.arraycopy(iv, 0, body, 0, iv.length);
            System.arraycopy(encrypted, 0, body, iv.length, encrypted.length);
            return Base64Util.encode(body);
        } catch (Exception e) {
            throw new IllegalStateException(e);
        }
    }

    /**
     * Base64 of this manager's AES key encrypted with the server's public key. Throws while no
     * public key is set.
     */
    public String getAuthorization() {
        try {
            return Base64Util.encode(RSA.encryptByPublicKeyForSpilt(aesKey, Key.public_key.getBytes()));
        } catch (Exception e) {
            throw new IllegalStateException(e);
        }
    }
}
