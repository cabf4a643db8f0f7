/*
 * Contract for head-card holders that render a WalletMain.Asset through bindData.
 */
package com.didi.payment.wallet.china.wallet.view.viewholder;

import com.didi.payment.wallet.china.wallet.entity.WalletMain;

public interface IWalletHeadCardViewHolder {

    void bindData(WalletMain.Asset asset);

}
