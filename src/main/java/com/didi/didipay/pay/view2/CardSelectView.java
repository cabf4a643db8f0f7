/*
 * Screen contract for choosing a card: a loading state, the chosen DidipayCardItem, or an error
 * text.
 */
package com.didi.didipay.pay.view2;

import com.didi.didipay.pay.model.DidipayCardItem;

public interface CardSelectView extends BaseView{
    void showLoading();

    void selectCard(DidipayCardItem cardItem);

    void showError(String msg);

}
