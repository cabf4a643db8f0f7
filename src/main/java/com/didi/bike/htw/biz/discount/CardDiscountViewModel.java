/*
 * Holds discount-card view state: one untyped live data holder, a loading flag that starts false
 * and a card state that starts at -1.
 */
package com.didi.bike.htw.biz.discount;

import com.didi.bike.base.BHLiveData;
import com.didi.bike.base.BaseViewModel;

public class CardDiscountViewModel extends BaseViewModel {

    private BHLiveData<Object> discountLiveData = newLiveData();

    private boolean loading = false;

    private int cardState = -1;

}
