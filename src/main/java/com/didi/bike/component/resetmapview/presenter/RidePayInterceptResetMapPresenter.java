/*
 * Map reset presenter for the payment-intercept stage that adds only a constructor and takes all
 * behavior from its parent.
 */
package com.didi.bike.component.resetmapview.presenter;

import android.content.Context;

/**
 * 支付拦截时的地图重置UI展示
 *
 * @see AbsRideResetMapPresenter
 */
public class RidePayInterceptResetMapPresenter extends AbsRideResetMapPresenter {

    public RidePayInterceptResetMapPresenter(Context context, String stage) {
        super(context, stage);
    }
}
