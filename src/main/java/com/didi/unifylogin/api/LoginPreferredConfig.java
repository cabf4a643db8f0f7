package com.didi.unifylogin.api;

/**
 * Settings the host gives at init that change what the login requests carry: with the passport
 * server's RSA public key set, phone numbers and passwords go encrypted with it.
 */
public class LoginPreferredConfig {

    private static String rsaPublicKey;

    private LoginPreferredConfig() {
    }

    static void init(LoginInitParam param) {
        rsaPublicKey = param.rsaPublicKey;
    }

    /** The server's public key, X.509 encoded in Base64; null when none was given. */
    public static String getRsaPublicKey() {
        return rsaPublicKey;
    }

    /** Whether phone numbers and ids go encrypted. */
    public static boolean isSensitiveInfoEncrypt() {
        return rsaPublicKey != null && !rsaPublicKey.isEmpty();
    }

    /** Whether passwords go encrypted. */
    public static boolean isPasswordEncrypt() {
        return isSensitiveInfoEncrypt();
    }
}
