package com.gardatec.tsm;

import java.security.SecureRandom;

/**
 * Plain helpers of the SM layer.
 */
public class SMCrypto {

    private static final SecureRandom RANDOM = new SecureRandom();

    /** length cryptographically random bytes. */
    public static byte[] getRandomBytes(int length) {
        byte[] bytes = new byte[length];
        RANDOM.nextBytes(bytes);
        return bytes;
    }
}
