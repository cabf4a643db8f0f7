package com.didi.aoe;

/**
 * Stand-in for the native library that encrypts a bank card image before it is kept for upload.
 * The encryption is the vendor's native code and is not available: no file is written, so the
 * callers (which check that the file exists) keep and upload nothing.
 */
public final class AoeInterface {

    private AoeInterface() {
    }

    /** Would write data[0..length) encrypted to destPath; writes nothing here. */
    public static void encryptToFile(byte[] data, int length, String destPath) {
    }
}
