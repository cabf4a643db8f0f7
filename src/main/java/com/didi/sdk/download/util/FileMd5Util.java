/*
 * Computes a file's MD5 as a 32-character lowercase hex string. It returns null for a directory or
 * a missing path, and passes on read or digest failures as checked exceptions.
 */
package com.didi.sdk.download.util;

import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.math.BigInteger;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;

public class FileMd5Util {
    // 计算文件的md5，非文件时返回null
    public static String computeMd5(File file) throws NoSuchAlgorithmException, IOException {
        if (!file.isFile()) {
            return null;
        }
        MessageDigest digest;
        FileInputStream in;
        byte buffer[] = new byte[1024];
        int len;
        digest = MessageDigest.getInstance("MD5");
        in = new FileInputStream(file);
        // Reads in chunks of up to 1024 bytes and feeds only the len bytes actually read, so a
        // short final chunk adds no stale buffer bytes to the digest.
        while ((len = in.read(buffer, 0, 1024)) != -1) {
            digest.update(buffer, 0, len);
        }
        in.close();
        // Signum 1 keeps the digest positive; the result is zero-padded to 32 hex characters.
        BigInteger bigInt = new BigInteger(1, digest.digest());
        return String.format("%032x", bigInt);
    }
}
