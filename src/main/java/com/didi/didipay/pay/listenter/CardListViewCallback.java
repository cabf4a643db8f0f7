package com.didi.didipay.pay.listenter;

import com.didi.didipay.pay.model.DidipayCardItem;

/**
 * What the card list view asks its presenter for.
 */
public interface CardListViewCallback {

    void gotoBinding();

    void upgradeCard(String cardId);

    void onCardSelected(DidipayCardItem cardItem);

    void onClose();
}
