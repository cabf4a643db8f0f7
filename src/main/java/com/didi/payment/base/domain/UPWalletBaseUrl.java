/*
 * The China and global domains are one address, and the default follows the China one.
 */
package com.didi.payment.base.domain;

/**
 * Base URLs of the wallet server.
 */
public class UPWalletBaseUrl implements IUPBaseUrl {
    @Override
    public String chinaDomain() {
        return "https://wallet.example";
    }

    @Override
    public String globalDomain() {
        return "https://wallet.example";
    }

    @Override
    public String defaultDomain() {
        return chinaDomain();
    }
}
