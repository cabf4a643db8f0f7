/*
 * Callbacks a list presenter uses to show wallet data, a tip message, the empty state or a
 * progress dialog.
 */
package com.didi.payment.wallet.china.wallet.view;

import com.didi.payment.wallet.china.wallet.entity.WalletInfo;

public interface WalletView {

    void showWalletInfo(WalletInfo walletInfo);

    void showTipView2(String tipText);

    void showEmptyView();

    void dismissProgressDialog();

    void showProgressDialog2(String loadingText, boolean canFinish);
}
