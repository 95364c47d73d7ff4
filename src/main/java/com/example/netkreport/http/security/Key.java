package com.example.netkreport.http.security;

/**
 * Keys of the request protocol.
 */
public class Key {

    /**
     * The server's RSA public key, Base64 of its X.509 encoding. It comes from the setting
     * "netkreport.public_key" (a system property) and is empty until that is set; with no key the
     * Authorization tokens cannot be made.
     */
    public static String public_key = System.getProperty("netkreport.public_key", "");
}
