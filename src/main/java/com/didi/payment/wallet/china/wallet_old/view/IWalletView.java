/*
 * View contract that receives the wallet data to render, or a tip message to show.
 */
package com.didi.payment.wallet.china.wallet_old.view;

import com.didi.payment.wallet.china.wallet_old.entity.WalletInfo;
import com.didi.sdk.fastframe.view.IView;

public interface IWalletView extends IView {
    void updateView(WalletInfo info);

    void updateTipView(String msg);
}
