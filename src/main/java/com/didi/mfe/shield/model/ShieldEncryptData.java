package com.didi.mfe.shield.model;

/**
 * The two session keys of one encrypted exchange: zak (the MAC key) and zek (the data key).
 */
public class ShieldEncryptData {
    private final byte[] zak;
    private final byte[] zek;

    public ShieldEncryptData(byte[] zak, byte[] zek) {
        this.zak = zak;
        this.zek = zek;
    }

    public byte[] getZak() {
        return zak;
    }

    public byte[] getZek() {
        return zek;
    }
}
