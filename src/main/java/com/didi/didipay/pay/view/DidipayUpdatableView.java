/*
 * View contract that takes any object through update and a CardSelectView callback.
 */
package com.didi.didipay.pay.view;

import com.didi.didipay.pay.view2.CardSelectView;

public interface DidipayUpdatableView extends DidipayViewProvider {


    void setCallback(CardSelectView cardSelectView);

    void update(Object object);
}
