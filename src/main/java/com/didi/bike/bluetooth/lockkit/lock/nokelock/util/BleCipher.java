package com.didi.bike.bluetooth.lockkit.lock.nokelock.util;

import com.didi.bike.bluetooth.lockkit.lock.nokelock.utils.ConvertUtils;
import com.didi.bike.bluetooth.lockkit.util.TextCodec;

/**
 * Hex text of lock frames, the AES frame decryption of the lock, and the substitution encoding of
 * command payload text.
 */
public class BleCipher {

    private BleCipher() {
    }

    /**
     * Upper-case hex text without spaces; "" for null.
     */
    public static String bytesToHex(byte[] bytes) {
        return ConvertUtils.bytes2HexString(bytes);
    }

    public static String toHexString(byte[] bytes) {
        return bytesToHex(bytes);
    }

    public static String encodeToString(byte[] bytes) {
        return bytesToHex(bytes);
    }

    public static byte[] hexToBytes(String hex) {
        return ConvertUtils.hexString2Bytes(hex);
    }

    /**
     * The frame decrypted under the key, as hex text; "" when it can't be decrypted.
     */
    public static String decrypt(byte[] value, byte[] key) {
        return ConvertUtils.getDecryptHexString(value, key);
    }

    /**
     * The payload text in the lock's substitution alphabet, as bytes; null when the text can't be
     * encoded (empty, or longer than 95 characters).
     */
    public static byte[] encrypt(String data) {
        String encoded = TextCodec.encode(data);
        return encoded == null ? null : encoded.getBytes();
    }
}
