/*
 * Computes the MD5 digest of a string or byte array as lowercase hex, returning an empty string if
 * MD5 is unavailable.
 */
package com.torlaren.downup;

import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;

public class MD5Util {
     
    public static String encode(String input){
        try {
            MessageDigest digest = MessageDigest.getInstance("MD5");
            // getBytes() uses the platform default charset, so the same text can hash differently
            // where that charset differs.
            digest.update(input.getBytes());
            byte[] output = digest.digest();
            return format(output);
        } catch (NoSuchAlgorithmException e) {
            e.printStackTrace();
        }
        return "";
    }
     
    public static String encode(byte[] input){
        try {
            MessageDigest digest = MessageDigest.getInstance("MD5");
            digest.update(input);
            byte[] output = digest.digest();
            return format(output);
        } catch (NoSuchAlgorithmException e) {
            e.printStackTrace();
        }
        return "";
    }
     
    /**
     * Each byte becomes two hex digits, high nibble first; the masks stop sign extension, so byte
     * -1 gives "ff", and 16 digest bytes give 32 characters.
     */
    private static String format(byte[] digest) {
        StringBuffer sb = new StringBuffer(digest.length * 2);
        for (int i = 0; i < digest.length; i++) {
            sb.append(Character.forDigit((digest[i] & 0xf0) >> 4, 16));
            sb.append(Character.forDigit(digest[i] & 0x0f, 16));
        }
        return sb.toString();
    }
}
