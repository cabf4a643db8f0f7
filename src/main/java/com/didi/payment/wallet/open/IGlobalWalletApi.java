package com.didi.payment.wallet.open;

import android.content.Context;

import com.didi.payment.wallet.open.param.WalletParam;

/**
 * Entry point for opening the global wallet.
 */
public interface IGlobalWalletApi {

    /**
     * 跳转到钱包
     * @param context
     * @param param 参考  WalletParam
     */
    void openWallet(Context context, WalletParam param);
}
