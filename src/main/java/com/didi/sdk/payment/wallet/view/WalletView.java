package com.didi.sdk.payment.wallet.view;

import com.didi.sdk.fastframe.view.IView;
import com.didi.sdk.payment.wallet.entity.WalletInfo;

@Deprecated
public interface WalletView extends IView {
    /**
     * Passing null is ignored by the activity.
     */
    void showWalletInfo(WalletInfo walletInfo);

    void showEmptyTip(String errmsg);

    /** The progress dialog with the loading text. */
    void showProgressDialog(boolean cancelable);

    void showToast(String msg);

    /** The "loading failed" state over the wallet list. */
    void showErrorView();

    /** True when the page is closing, so a late result is not shown. */
    boolean isIntercepted();

    /** Takes the failed state away, so the wallet list shows. */
    void showContentView();
}
