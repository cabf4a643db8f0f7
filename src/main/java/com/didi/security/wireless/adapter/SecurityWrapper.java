package com.didi.security.wireless.adapter;

import com.didi.security.wireless.SecurityLib;

import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;

/**
 * The security library's calls for requests and storage: the device environment a request
 * carries, and keys derived from the app's own.
 */
public final class SecurityWrapper {

    private SecurityWrapper() {
    }

    /** The device environment for a request to url (see {@link SecurityLib#collect}). */
    public static String doCollect(String url) {
        return SecurityLib.collect(url);
    }

    /** A key derived from key, the same on every launch: the SHA-256 of it, in hex. */
    public static String secKey3(String key) {
        try {
            byte[] digest = MessageDigest.getInstance("SHA-256").digest(key.getBytes(StandardCharsets.UTF_8));
            StringBuilder hex = new StringBuilder(digest.length * 2);
            for (byte b : digest) {
                hex.append(Character.forDigit((b >> 4) & 0xF, 16)).append(Character.forDigit(b & 0xF, 16));
            }
            return hex.toString();
        } catch (NoSuchAlgorithmException e) {
            throw new IllegalStateException(e);
        }
    }
}
