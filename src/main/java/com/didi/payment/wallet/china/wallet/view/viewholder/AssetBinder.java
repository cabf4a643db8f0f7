/*
 * Contract for a view that fills itself from one wallet asset.
 */
package com.didi.payment.wallet.china.wallet.view.viewholder;

import com.didi.payment.wallet.china.wallet.entity.WalletMain;

public interface AssetBinder {
    void bindAsset(WalletMain.Asset asset);
}
