/*
 * Declares the display calls a wallet list screen offers: WalletInfo content, an empty state, tip
 * and toast messages, and a progress dialog.
 */
package com.didi.sdk.payment.newwallet.view;

import com.didi.sdk.payment.newwallet.entity.WalletInfo;

@Deprecated
public interface IWalletBaseListView {

    void showContentView(WalletInfo walletInfo);

    void showToastError(String msg);

    void showEmptyView();

    void showTipView(String msg);

    void showProgressDialog(String msg, boolean cancelable);

    void dismissProgressDialog();

}
