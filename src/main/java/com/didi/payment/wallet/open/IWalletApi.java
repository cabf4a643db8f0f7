package com.didi.payment.wallet.open;

import android.app.Activity;
import android.content.Context;

import com.didi.payment.wallet.open.callback.SignCallBack;
import com.didi.payment.wallet.open.param.WalletParam;

/**
 * Entry points for the wallet, pay method and sign pages.
 */
public interface IWalletApi {

    /**
     * 跳转到钱包
     * @param context
     * @param param 参考  WalletParam
     */
    void openWallet(Context context, WalletParam param);

    /**
     * 跳转到支付方式页面
     * @param context
     */
    void openPayMethod(Context context);

    /**
     * 跳转到支付方式页面，
     * @param activity
     * @param requestCode 结果会回调到onActivityResult中
     */
    void openPayMethod(Activity activity, int requestCode);


    /**
     * 跳转到签约页，
     * @param activity
     * @param callBack 结果回调
     */
    void openSign(Activity activity, SignCallBack callBack);

}
