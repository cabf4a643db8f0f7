/*
 * View contract that renders DidipayCouponInfo through update and takes a DiscountSelectView
 * callback.
 */
package com.didi.didipay.pay.view;

import com.didi.didipay.pay.model.DidipayCouponInfo;
import com.didi.didipay.pay.view2.DiscountSelectView;

public interface DidipayCouponView extends DidipayViewProvider {

    void update(DidipayCouponInfo data);

    void setCallback(DiscountSelectView callback);
}
