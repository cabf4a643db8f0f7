package com.didi.bike.bluetooth.lockkit.lock.nokelock.util;

import com.didi.bike.bluetooth.lockkit.lock.nokelock.utils.EncryptUtils;

/**
 * The lock's frame cipher (AES-128, ECB, whole 16-byte frames); null when a frame can't be
 * processed under the key.
 */
public class LockCrypto {

    private LockCrypto() {
    }

    public static byte[] encrypt(byte[] plain, byte[] key) {
        return EncryptUtils.Encrypt(plain, key);
    }

    public static byte[] decrypt(byte[] cipherText, byte[] key) {
        return EncryptUtils.Decrypt(cipherText, key);
    }
}
