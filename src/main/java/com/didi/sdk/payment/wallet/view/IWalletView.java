package com.didi.sdk.payment.wallet.view;

import com.didi.sdk.fastframe.view.IView;
import com.didi.sdk.payment.wallet.entity.WalletInfo;

/**
 * 钱包view接口
 */
@Deprecated
public interface IWalletView extends IView {

    /**
     * 更新ui显示
     * @param walletInfo
     */
    void updateView(WalletInfo walletInfo);

    /**
     * 显示错误提示
     * @param tip
     */
    void updateTipView(String tip);

}
