package com.didichuxing.kop.utils;

import android.util.Base64;

import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;
import java.security.SecureRandom;
import java.util.Arrays;

import javax.crypto.Cipher;
import javax.crypto.spec.IvParameterSpec;
import javax.crypto.spec.SecretKeySpec;

/**
 * Encrypts the sensitive values of a KOP request (the keys a host lists per api; the request then
 * names them in its "encode-params" header). The gateway's own cipher is not in this tree: this
 * one is AES-128/CBC with a key from the SHA-256 of the user id and a random IV, so a server that
 * knows the user reads the value back. The result is Base64 of IV and cipher text.
 */
public final class CipherUtils {

    private static final String TRANSFORMATION = "AES/CBC/PKCS5Padding";
    private static final int BLOCK = 16;
    private static final SecureRandom RANDOM = new SecureRandom();

    private CipherUtils() {
    }

    public static String encrypt2(String uid, String value) throws Exception {
        if (value == null) {
            return null;
        }
        byte[] digest = MessageDigest.getInstance("SHA-256")
                .digest(String.valueOf(uid).getBytes(StandardCharsets.UTF_8));
        SecretKeySpec key = new SecretKeySpec(Arrays.copyOf(digest, BLOCK), "AES");
        byte[] iv = new byte[BLOCK];
        RANDOM.nextBytes(iv);
        Cipher cipher = Cipher.getInstance(TRANSFORMATION);
        cipher.init(Cipher.ENCRYPT_MODE, key, new IvParameterSpec(iv));
        byte[] encrypted = cipher.doFinal(value.getBytes(StandardCharsets.UTF_8));
        byte[] out = new byte[iv.length + encrypted.length];
        System.arraycopy(iv, 0, out, 0, iv.length);
        System.arraycopy(encrypted, 0, out, iv.length, encrypted.length);
        return Base64.encodeToString(out, Base64.NO_WRAP);
    }
}
