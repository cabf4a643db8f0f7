package com.didi.payment.wallet.api;

import android.content.Context;

import com.didi.payment.wallet.api.model.WalletConfig;

/**
 * Starts a wallet implementation from a Context and a WalletConfig.
 */
public interface WalletLauncher {
    void init(Context context, WalletConfig config);
}
