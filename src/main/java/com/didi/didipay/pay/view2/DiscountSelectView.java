/*
 * Screen contract for choosing a discount by object or by index, or for showing that there are
 * none.
 */
package com.didi.didipay.pay.view2;

import com.didi.didipay.pay.model.DidipayDiscount;

public interface DiscountSelectView extends BaseView{
    void showEmpty();

    void selectDiscount(DidipayDiscount discount);

    void selectIndex(int i);

}
