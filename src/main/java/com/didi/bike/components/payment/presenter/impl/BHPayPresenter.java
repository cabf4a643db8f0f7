/*
 * Payment presenter variant that returns bid 363, a fixed WeChat app id, a fixed test host for the
 * offline environment, and the current order id taken from BHOrderManager.
 */
package com.didi.bike.components.payment.presenter.impl;

import android.content.Context;

import androidx.fragment.app.FragmentManager;

import com.didi.bike.components.payment.presenter.BasePayPresenter;
import com.didi.bike.ebike.data.order.BHOrderManager;
import com.didi.unifiedPay.component.PayHost;

public class BHPayPresenter extends BasePayPresenter {

    public BHPayPresenter(Context context, FragmentManager fragmentManager, String scene, PayHost viewCallback) {
        super(context, fragmentManager, scene, viewCallback);
    }

    @Override
    protected int getBid() {
        return 363;
    }

    @Override
    public String getWxAppid() {
        return "YOUR_WX_APP_ID";
    }

    @Override
    protected String getOrderId() {
        // String.valueOf turns the manager's numeric id into its decimal text.
        return String.valueOf(BHOrderManager.getInstance().getOid());
    }

    @Override
    protected String getOfflineEnv() {
        return "http://pay-test.example";
    }


}
