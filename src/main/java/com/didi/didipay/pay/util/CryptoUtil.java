package com.didi.didipay.pay.util;

import android.util.Base64;

import java.nio.charset.StandardCharsets;
import java.security.SecureRandom;

import javax.crypto.Cipher;
import javax.crypto.spec.SecretKeySpec;

/**
 * The one-time key that protects a value sent to the server: generateKey makes a random AES-128
 * key (Base64), encrypt seals a text with it (AES/ECB/PKCS5Padding, Base64). The key itself is
 * then wrapped with the server's public key by the caller.
 */
public class CryptoUtil {
    private static final SecureRandom RANDOM = new SecureRandom();

    public static String generateKey() {
        byte[] key = new byte[16];
        RANDOM.nextBytes(key);
        return Base64.encodeToString(key, Base64.NO_WRAP);
    }

    /** The text encrypted with key; "" when it cannot be. */
    public static String encrypt(String text, String key) {
        try {
            SecretKeySpec spec = new SecretKeySpec(Base64.decode(key, Base64.NO_WRAP), "AES");
            Cipher cipher = Cipher.getInstance("AES/ECB/PKCS5Padding");
            cipher.init(Cipher.ENCRYPT_MODE, spec);
            return Base64.encodeToString(cipher.doFinal(text.getBytes(StandardCharsets.UTF_8)), Base64.NO_WRAP);
        } catch (Exception e) {
            return "";
        }
    }
}
