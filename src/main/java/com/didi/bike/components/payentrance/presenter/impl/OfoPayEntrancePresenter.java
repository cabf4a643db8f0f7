/*
 * Pay-entrance presenter for the current bike order. When added, it creates the unified pay
 * instance, shows the entrance without state views, and starts payment only when a PayParam was
 * passed in under pay_param. The business id and fee type it reports are fixed, and the order id
 * is read from the current order.
 */
package com.didi.bike.components.payentrance.presenter.impl;

import android.os.Bundle;

import com.didi.bike.components.payentrance.onecar.view.Mode;
import com.didi.ofo.business.model.OfoOrder;
import com.didi.ofo.business.utils.OfoOrderHelper;
import com.didi.sdk.app.BusinessContext;
import com.didi.unifiedPay.UnifiedPaySystem;
import com.didi.unifiedPay.component.model.PayParam;

public class OfoPayEntrancePresenter extends AbsOutPayEntrancePresenter {
    public OfoPayEntrancePresenter(String logTag, BusinessContext businessContext) {
        super(logTag, businessContext.getContext());
    }

    @Override
    protected void onAdd(Bundle savedInstanceState) {
        unifiedPay = UnifiedPaySystem.createUnifiedPay(context, false, getUnifiedPayEnv());
        view.setMode(Mode.NoStateView);
        PayParam payParam = (PayParam) savedInstanceState.getSerializable("pay_param");
        if (payParam != null) {
            unifiedPay.setPayParam(payParam);
            // init gets the business id 309 from getBid and the current order id, which is empty
            // when no order exists.
            unifiedPay.init(getBid(), getOrderId(), getHost().getFragmentManager());
        }
        bindListener();
        registerReceivers();
    }

    @Override
    protected int getBid() {
        return 309;
    }

    @Override
    protected String getOrderId() {
        OfoOrder order = OfoOrderHelper.getCurrentOrder();
        if (order != null) {
            return order.getOrderId();
        }
        return "";
    }

    @Override
    protected String getFeeType() {
        return "normalfee";
    }
}
