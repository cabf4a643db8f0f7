package com.didichuxing.bigdata.dp.locsdk;

import android.util.Base64;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.nio.charset.StandardCharsets;
import java.security.GeneralSecurityException;
import java.security.SecureRandom;
import java.util.zip.GZIPOutputStream;

import javax.crypto.Cipher;
import javax.crypto.spec.IvParameterSpec;
import javax.crypto.spec.SecretKeySpec;

/**
 * Coding helpers of the location requests: compression, hex and the request body's encryption.
 */
public final class Const {

    private static final char[] HEX = "0123456789abcdef".toCharArray();

    private Const() {
    }

    /** The data compressed with GZIP; null when it cannot be. */
    public static byte[] getGZipCompressed(byte[] data) {
        if (data == null) {
            return null;
        }
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        try (GZIPOutputStream gzip = new GZIPOutputStream(out)) {
            gzip.write(data);
        } catch (IOException e) {
            return null;
        }
        return out.toByteArray();
    }

    /**
     * The request body encrypted for the location service; null when there is no data or no usable
     * key. No file of this tree shows the service's algorithm or key, so both are inferred: AES in
     * CBC mode with PKCS#5 padding, a random 16-byte IV before the cipher text, under the key that
     * the service's switch gives ({@link ApolloProxy#getRequestKey()}, 16, 24 or 32 characters).
     * Without a key nothing leaves unencrypted. With base64, the result is Base64 text (no wrap).
     */
    public static byte[] encrypt(byte[] data, boolean base64) {
        String key = ApolloProxy.getInstance().getRequestKey();
        if (data == null || key == null || key.isEmpty()) {
            return null;
        }
        try {
            byte[] iv = new byte[16];
            new SecureRandom().nextBytes(iv);
            Cipher cipher = Cipher.getInstance("AES/CBC/PKCS5Padding");
            cipher.init(Cipher.ENCRYPT_MODE, new SecretKeySpec(key.getBytes(StandardCharsets.UTF_8), "AES"),
                    new IvParameterSpec(iv));
            byte[] sealed = cipher.doFinal(data);
            byte[] out = new byte[iv.length + sealed.length];
            System.arraycopy(iv, 0, out, 0, iv.length);
            System.arraycopy(sealed, 0, out, iv.length, sealed.length);
            return base64 ? Base64.encode(out, Base64.NO_WRAP) : out;
        } catch (GeneralSecurityException | IllegalArgumentException e) {
            return null;
        }
    }

    /** Lower-case hex of the bytes, two digits each. */
    public static String bytesToHex(byte[] bytes) {
        if (bytes == null) {
            return "";
        }
        char[] out = new char[bytes.length * 2];
        for (int i = 0; i < bytes.length; i++) {
            out[i * 2] = HEX[(bytes[i] >> 4) & 0xF];
            out[i * 2 + 1] = HEX[bytes[i] & 0xF];
        }
        return new String(out);
    }
}
