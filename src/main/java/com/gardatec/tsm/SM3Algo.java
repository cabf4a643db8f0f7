/*
 * Computes SM3 digests with Bouncy Castle; both methods return 32 bytes and build a fresh digest
 * on each call, so they share no state.
 */
package com.gardatec.tsm;

import org.bouncycastle.crypto.digests.SM3Digest;
import org.bouncycastle.crypto.macs.HMac;
import org.bouncycastle.crypto.params.KeyParameter;

/**
 * SM3 digests: the plain hash and the HMAC.
 */
public class SM3Algo {

    public static byte[] hash(byte[] data) {
        SM3Digest digest = new SM3Digest();
        digest.update(data, 0, data.length);
        byte[] out = new byte[digest.getDigestSize()];
        digest.doFinal(out, 0);
        return out;
    }

    public static byte[] hmac(byte[] data, byte[] key) {
        HMac mac = new HMac(new SM3Digest());
        // Keys longer than SM3's 64-byte block are hashed first, as HMAC requires.
        mac.init(new KeyParameter(key));
        mac.update(data, 0, data.length);
        byte[] out = new byte[mac.getMacSize()];
        mac.doFinal(out, 0);
        return out;
    }
}
