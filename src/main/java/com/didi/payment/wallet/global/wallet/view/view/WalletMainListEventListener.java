/*
 * Callbacks through which wallet list section views report navigation and clicks to their host;
 * WalletPromotionSectionView calls onPromotionItemClick when a promotion row is tapped.
 */
package com.didi.payment.wallet.global.wallet.view.view;

import com.didi.payment.wallet.global.wallet.mapper.WalletModel;

public interface WalletMainListEventListener {

    void onBack();

    void onClose();

    void onScheme(String url);

    void onLinkClick(String url);

    void onAction(String json);

    void onPromotionItemClick(WalletModel.ButtonVO item);

    void onBannerClick(WalletModel.CardVO banner);

    void onUrlClick(String url);

    void onCardItemClick(WalletModel.ActionVO actionVO);

    void onPayMethodSectionClick(WalletModel.PayMethodSection item);
}
