/*
 * Computes the SHA-1 of a file's contents as a hex string, which the downloader compares with the
 * server's hash for a stored split.
 */
package com.didi.ride.playcore.compat.util;

import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;

public final class DigestUtils {
    /**
     * A new digest is made for each call, so concurrent computations share no state. A platform
     * without SHA-1 gets an unchecked exception.
     */
    private static MessageDigest createSha1Digest() {
        try {
            return MessageDigest.getInstance("SHA-1");
        } catch (NoSuchAlgorithmException e) {
            throw new RuntimeException(e);
        }
    }

    public static String computeSha1(File file) throws IOException {
        MessageDigest digest = createSha1Digest();

        InputStream in = new FileInputStream(file);
        byte[] buffer = new byte[4 * 1024];
        int len;
        // Reads 4 KiB at a time until read returns -1 at end of file.
        while ((len = in.read(buffer)) > 0) {
            digest.update(buffer, 0, len);
        }
        in.close();

        String sha1 = HexUtils.toHexString(digest.digest());
        return sha1;
    }
}
