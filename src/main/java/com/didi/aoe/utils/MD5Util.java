package com.didi.aoe.utils;

import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;

/**
 * The MD5 sum of a model file, as lower-case hex, to check a downloaded model against its sign.
 */
public final class MD5Util {

    private MD5Util() {
    }

    /** The MD5 of the file at {@code path}; null when it cannot be read. */
    public static String md5sum(String path) {
        if (path == null) {
            return null;
        }
        try (InputStream in = new FileInputStream(path)) {
            MessageDigest digest = MessageDigest.getInstance("MD5");
            byte[] buffer = new byte[8192];
            int read;
            while ((read = in.read(buffer)) != -1) {
                digest.update(buffer, 0, read);
            }
            StringBuilder hex = new StringBuilder();
            for (byte b : digest.digest()) {
                hex.append(String.format("%02x", b & 0xff));
            }
            return hex.toString();
        } catch (IOException | NoSuchAlgorithmException e) {
            return null;
        }
    }

    /** The same as md5sum, under the name the older VDR provider uses. */
    public static String c(String path) {
        return md5sum(path);
    }
}
