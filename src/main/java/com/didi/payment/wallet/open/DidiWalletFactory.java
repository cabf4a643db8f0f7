package com.didi.payment.wallet.open;

import com.didi.payment.wallet.china.impl.WalletApiImpl;

/**
 * Hands out the wallet's API.
 */
public class DidiWalletFactory {

    private DidiWalletFactory() {
    }

    /** Each call returns a new instance. */
    public static IWalletApi createWalletApi() {
        return new WalletApiImpl();
    }
}
