package com.didi.didipay.pay.view;

import com.didi.didipay.pay.listenter.CardListViewCallback;

/**
 * The card picker page.
 */
public interface ICardListView extends IPayBaseView {

    /** Shows the cards of data (the pay info). */
    void update(Object data);

    void addListener(CardListViewCallback listener);

    boolean isCardAvailable();
}
