package com.didi.payment.wallet.open;

import android.content.Context;

import com.didi.payment.wallet.open.param.GlobalWalletParam;

/**
 * Entry point for opening the global wallet.
 */
public interface IGlobalWalletApi {

    /**
     * 跳转到钱包
     * @param context
     * @param param 参考  GlobalWalletParam
     */
    void openWallet(Context context, GlobalWalletParam param);
}
