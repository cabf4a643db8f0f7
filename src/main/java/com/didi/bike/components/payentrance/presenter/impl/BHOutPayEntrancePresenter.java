/*
 * Presents the pay entrance for orders held by BHOrderManager. On init it either puts the view
 * straight into a finished, no-charge state or runs the base flow. Once pay info is shown it
 * publishes end_service events according to the pay status.
 */
package com.didi.bike.components.payentrance.presenter.impl;

import android.content.Context;
import android.os.Bundle;

import com.didi.bike.base.ViewModelHelper;
import com.didi.bike.components.payentrance.onecar.view.Mode;
import com.didi.bike.ebike.biz.endservice.EndServiceActivityViewModel;
import com.didi.bike.ebike.data.order.BHOrderManager;
import com.didi.ride.R;
import com.didi.sdk.app.BusinessContext;
import com.didi.unifiedPay.sdk.model.PayInfo;

public class BHOutPayEntrancePresenter extends AbsOutPayEntrancePresenter {
    /**
     * Kept from the business context so the no-fee message can be read from string resources.
     */
    private Context hostContext;

    public BHOutPayEntrancePresenter(String scene, BusinessContext businessContext) {
        super(scene, businessContext.getContext());
        this.hostContext = businessContext.getContext();
    }

    @Override
    protected String getOrderId() {
        return String.valueOf(BHOrderManager.getInstance().getOrderId());
    }

    @Override
    protected void onInit(Bundle savedInstanceState) {
        // When the order needs no payment, the base onInit is never called, so none of the base
        // init runs.
        if (!BHOrderManager.getInstance().getOrder().isNeedPay) {
            finishPayWithoutFee();
        } else {
            super.onInit(savedInstanceState);
        }
    }

    /**
     * 骑行不收费
     */
    private void finishPayWithoutFee() {
        view.setMode(Mode.FinishPay);
        view.setMessage(hostContext.getString(R.string.ride_no_need_pay_money));
    }

    @Override
    protected void showPayInfo(PayInfo payInfo) {
        super.showPayInfo(payInfo);
        // Status 3 publishes the left-title event, triggers the paid gift on the end-service view
        // model, then publishes the evaluation guide event. Status 7 publishes only the left-title
        // event.
        if (payInfo.payStatus == 3) {
            publish("end_service", "event_show_end_service_left_title");

            EndServiceActivityViewModel endServiceActivityViewModel = ViewModelHelper.getViewModel(getFragment(), EndServiceActivityViewModel.class);
            endServiceActivityViewModel.triggerPaidGift();

            publish("end_service", "event_show_guide_evaluated");

        } else if (payInfo.payStatus == 7) {
            publish("end_service", "event_show_end_service_left_title");
        }

    }

    @Override
    protected int getPayScene() {
        return 363;
    }

    @Override
    protected String getPayFor() {
        return "normalfee";
    }

}
