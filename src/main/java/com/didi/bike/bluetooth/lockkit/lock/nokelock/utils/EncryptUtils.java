package com.didi.bike.bluetooth.lockkit.lock.nokelock.utils;

import java.security.GeneralSecurityException;

import javax.crypto.Cipher;
import javax.crypto.spec.SecretKeySpec;

/**
 * The lock's frame cipher: AES-128, ECB mode, no padding, over whole 16-byte frames.
 */
public class EncryptUtils {
    private static final String TRANSFORMATION = "AES/ECB/NoPadding";

    /**
     * The frame encrypted under the key, or null when it can't be.
     */
    public static byte[] Encrypt(byte[] plain, byte[] key) {
        return run(Cipher.ENCRYPT_MODE, plain, key);
    }

    /**
     * The frame decrypted under the key, or null when it can't be.
     */
    public static byte[] Decrypt(byte[] cipherText, byte[] key) {
        return run(Cipher.DECRYPT_MODE, cipherText, key);
    }

    private static byte[] run(int mode, byte[] data, byte[] key) {
        if (data == null || key == null) {
            return null;
        }
        try {
            Cipher cipher = Cipher.getInstance(TRANSFORMATION);
            cipher.init(mode, new SecretKeySpec(key, "AES"));
            return cipher.doFinal(data);
        } catch (GeneralSecurityException | IllegalArgumentException e) {
            return null;
        }
    }
}
