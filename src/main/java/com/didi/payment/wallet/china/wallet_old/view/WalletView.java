package com.didi.payment.wallet.china.wallet_old.view;

import com.didi.payment.wallet.china.wallet_old.entity.WalletInfo;
import com.didi.sdk.fastframe.view.IView;

public interface WalletView extends IView {

    void showWalletInfo(WalletInfo walletInfo);

    void showEmptyTip(String tip);

}
