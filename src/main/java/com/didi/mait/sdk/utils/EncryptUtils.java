/*
 * Computes a file's MD5 by streaming it through a MessageDigest in 8 KB blocks, so the file is
 * never held in memory whole.
 */
package com.didi.mait.sdk.utils;

import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;

/**
 * Digests of downloaded files.
 */
public class EncryptUtils {

    /**
     * The MD5 of the file as lower-case hex, or "" when it can't be read.
     */
    public static String encryptMD5File2String(File file) {
        // A null, missing or folder path gives "" without logging.
        if (file == null || !file.isFile()) {
            return "";
        }
        try (InputStream in = new FileInputStream(file)) {
            MessageDigest md5 = MessageDigest.getInstance("MD5");
            byte[] buffer = new byte[8192];
            int n;
            while ((n = in.read(buffer)) > 0) {
                md5.update(buffer, 0, n);
            }
            StringBuilder hex = new StringBuilder();
            for (byte b : md5.digest()) {
                // "%02x" pads each byte to two digits, so 0x0a gives "0a" and the result is always
                // 32 characters; a negative byte such as -1 gives "ff".
                hex.append(String.format("%02x", b));
            }
            return hex.toString();
        } catch (IOException | NoSuchAlgorithmException e) {
            LogUtil.e("EncryptUtils", "md5 of " + file + ": " + e);
            return "";
        }
    }
}
