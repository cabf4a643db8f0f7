/*
 * Presenter contract that starts a wallet query, with or without a progress indicator.
 */
package com.didi.payment.wallet.china.wallet_old.presenter;

import com.didi.sdk.fastframe.presenter.IPresenter;

import java.util.HashMap;

public interface IWalletPresenter extends IPresenter {
    void query(HashMap<String, Object> walletParam, boolean showProgress);
}
