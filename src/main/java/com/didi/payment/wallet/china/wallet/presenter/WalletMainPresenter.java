/*
 * Presenter contract whose one added call, loadWalletMain, requests the wallet main page with the
 * given parameters.
 */
package com.didi.payment.wallet.china.wallet.presenter;

import com.didi.sdk.fastframe.presenter.IPresenter2;

import java.util.HashMap;

public interface WalletMainPresenter extends IPresenter2 {

    void loadWalletMain(HashMap<String, Object> params);
}
