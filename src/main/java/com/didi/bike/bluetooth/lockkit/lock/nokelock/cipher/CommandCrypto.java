package com.didi.bike.bluetooth.lockkit.lock.nokelock.cipher;

import com.didi.bike.bluetooth.lockkit.lock.nokelock.util.LockCrypto;

/**
 * The command cipher under the name the command tasks use; the work is {@link LockCrypto}'s.
 */
public class CommandCrypto {

    public static byte[] encrypt(byte[] plain, byte[] key) {
        return LockCrypto.encrypt(plain, key);
    }

    public static byte[] decrypt(byte[] cipherText, byte[] key) {
        return LockCrypto.decrypt(cipherText, key);
    }
}
