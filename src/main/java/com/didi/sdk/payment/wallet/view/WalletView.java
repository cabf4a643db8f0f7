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
}
