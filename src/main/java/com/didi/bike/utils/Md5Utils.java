/*
 * Computes MD5 digests of strings (as UTF-8 bytes) and of file contents, returned as lowercase
 * hex. Errors are caught, and null or unusable input gives an empty string instead of an
 * exception. md5 and md5File share toHexString for the hex encoding.
 */
package com.didi.bike.utils;

import java.io.Closeable;
import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.security.MessageDigest;

/**
 * 获取MD5串
 */
public class Md5Utils {
    private Md5Utils() {}

    @Deprecated
    public static String md5Hex(String s) {
        // Writes each byte as two lowercase hex digits from its high and low nibble; any failure,
        // including a null string, returns "".
        try {
            byte[] bytes = s.getBytes("UTF-8");
            MessageDigest digest = MessageDigest.getInstance("MD5");
            digest.update(bytes);
            byte[] buff = digest.digest();
            StringBuffer sb = new StringBuffer(buff.length * 2);
            for (byte b : buff) {
                sb.append(Character.forDigit((b & 0xF0) >> 4, 16));
                sb.append(Character.forDigit((b & 0x0F), 16));
            }
            return sb.toString();
        } catch (Throwable e) {
            return "";
        }
    }

    /**
     * 计算字符串的MD5，以小写十六进制返回
     * @param string
     * @return
     */
    public static String md5(String string) {
        // Null input returns "" without hashing.
        if (string == null) {
            return "";
        }

        MessageDigest digest;
        try {
            digest = MessageDigest.getInstance("MD5");
            digest.reset();
            digest.update(string.getBytes("UTF-8"));
        } catch (Exception e) {
            e.printStackTrace();
            return "";
        }

        byte[] byteArray = digest.digest();
        return toHexString(byteArray);
    }

    private static String toHexString(byte[] bytes) {
        StringBuilder md5StrBuff = new StringBuilder();
        for (byte b : bytes) {
            // Masking with 0xff turns negative bytes into 0 to 255, so each one prints as exactly
            // two hex digits, for example -1 as "ff".
            int i = b & 0xff;
            md5StrBuff.append(String.format("%02x", i));
        }
        return md5StrBuff.toString();
    }

    /**
     * Calculates the MD5 fingerprint of a specified file
     *
     * @param file the file to calculates
     * @return the md5 fingerprint
     */
    public static String md5File(File file) {
        if (file == null) {
            return "";
        }

        // Directories and paths that don't exist return "".
        if (!file.isFile()) {
            return "";
        }

        FileInputStream in = null;
        try {
            MessageDigest digest = MessageDigest.getInstance("MD5");
            in = new FileInputStream(file);
            byte[] buffer = new byte[1024];
            int len;
            // Streams the file in 1024-byte chunks and stops when read returns -1 at end of file.
            while ((len = in.read(buffer)) > 0) {
                digest.update(buffer, 0, len);
            }
            byte[] bytes = digest.digest();
            return toHexString(bytes);
        } catch (Exception e) {
            e.printStackTrace();
            return "";
        } finally {
            // The stream is closed on both the success and the error path.
            closeQuietly(in);
        }
    }

    private static void closeQuietly(Closeable in) {
        try {
            if (in != null)
                in.close();
        } catch (IOException ignored) {
        }
    }
}
