/*
 * Defines the calls a wallet list screen accepts: show content, an empty state or a tip message,
 * and show or dismiss a progress dialog.
 */
package com.didi.payment.wallet.china.wallet.view;

import com.didi.payment.wallet.china.wallet.entity.WalletInfo;

public interface IWalletBaseListView {
    void showContentView(WalletInfo walletInfo);

    void showEmptyView();

    void showTipView(String tip);

    void showProgressDialog(String title, boolean isTransparent);

    void dismissProgressDialog();
}
