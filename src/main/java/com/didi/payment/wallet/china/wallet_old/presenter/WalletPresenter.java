/*
 * Presenter contract the wallet page calls to load its entries, with a flag that decides whether
 * the loading dialog and error toasts appear.
 */
package com.didi.payment.wallet.china.wallet_old.presenter;

import com.didi.sdk.fastframe.presenter.IPresenter;

import java.util.HashMap;

public interface WalletPresenter extends IPresenter {

    void query(HashMap<String, Object> payParam, boolean showLoading);

}
