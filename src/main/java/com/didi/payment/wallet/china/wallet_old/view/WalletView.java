package com.didi.payment.wallet.china.wallet_old.view;

import com.didi.payment.wallet.china.wallet_old.entity.WalletInfo;
import com.didi.sdk.fastframe.view.IView;

public interface WalletView extends IView {

    void showWalletInfo(WalletInfo walletInfo);

    void showEmptyTip(String tip);


    void showToast(String msg);

    void showProgress(String content, boolean cancelable);

    /** The progress dialog with the loading text. */
    void showLoading(boolean cancelable);

    void hideProgress();

    void showSuccessMessage(String message);

    void showWarning(String warning);

    void showError(String error);

    boolean shouldHandleBack();

    /** The "nothing to show" state over the wallet list. */
    void showEmptyLayout();

    void showContent();
}
