/*
 * Presenter contract the wallet page calls to fetch entries, optionally with a loading dialog.
 */
package com.didi.sdk.payment.wallet.presenter;

import com.didi.sdk.fastframe.presenter.IPresenter2;

import java.util.HashMap;

@Deprecated
public interface WalletPresenter extends IPresenter2 {

    void query(HashMap<String, Object> params, boolean showLoadingDlg);
}
