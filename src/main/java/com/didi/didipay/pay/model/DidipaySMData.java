package com.didi.didipay.pay.model;

/**
 * The session keys kept for a page between its encrypt and decrypt calls, in the form that
 * ShieldEncryptData is written to JSON.
 */
public class DidipaySMData {
    private byte[] zak;
    private byte[] zek;

    public byte[] getZak() {
        return zak;
    }

    public byte[] getZek() {
        return zek;
    }
}
