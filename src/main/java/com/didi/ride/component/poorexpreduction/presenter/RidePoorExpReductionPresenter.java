/*
 * Reads the order's out trade id and a reduction record from the arguments bundle. It maps the
 * record onto a ReductionInfo for the view and logs a show event. When the confirm button is
 * tapped, it routes to the current order's page with payment parameters and logs a click event.
 */
package com.didi.ride.component.poorexpreduction.presenter;

import android.content.Context;
import android.os.Bundle;

import com.didi.bike.htw.data.order.HTOrder;
import com.didi.ride.base.RideRouter;
import com.didi.ride.biz.RideTrace;
import com.didi.ride.biz.data.reduction.RidePoorExpReduction;
import com.didi.ride.biz.order.RideOrderManager;
import com.didi.ride.component.poorexpreduction.model.ReductionInfo;
import com.didi.unifiedPay.component.model.PayParam;

/**
 *  PoorExpReductionPresenter
 */
public class RidePoorExpReductionPresenter extends AbsPoorExpReductionPresenter {

    private RidePoorExpReduction reduction;

    private String outTradeId;

    public RidePoorExpReductionPresenter(final Context context) {
        super(context);
    }


    @Override
    protected void onAdd(final Bundle bundle) {
        super.onAdd(bundle);
        // With no bundle, neither field is set, so a later confirm routes with a null trade id and
        // logs level -1.
        if(bundle == null) {
            return;
        }

        outTradeId = bundle.getString("key_out_trade_id");
        RidePoorExpReduction reduction =  (RidePoorExpReduction)bundle.getSerializable("key_poor_exp_reduction");
        // When the reduction is missing, the method returns before binding, so the view keeps its
        // layout defaults; outTradeId has already been kept.
        if (reduction == null) {
            return;
        }
        this.reduction = reduction;
        ReductionInfo reductionInfo = new ReductionInfo();

        reductionInfo.title = reduction.firstLine;
        reductionInfo.content = reduction.thirdLine;
        // The level is numeric in the record and is turned into text for the view.
        reductionInfo.level = String.valueOf(reduction.level);
        reductionInfo.subtitle = reduction.secondLine;
        reductionInfo.badgeUrl = reduction.badgeUrl;
        mView.bindInfo(reductionInfo);

        RideTrace.createEvent("bike_member_PoorExperience_sw")
                .putInt("level", reduction.level)
                .send();
    }

    /**
     * 按钮点击事件回调
     */
    @Override
    public void onConfirm() {
        payOrder(outTradeId);

        RideTrace.EventBuilder builder = RideTrace.createEvent("bike_member_PoorExperience_ck");
        // The level is logged as -1 when onAdd received no reduction.
        builder.putInt("level", reduction != null ? reduction.level : -1)
                .send();
    }

    /**
     * 支付
     */
    private void payOrder(String outTradeId) {
        final Bundle bundle = new Bundle();
        // The bundle carries the flag_is_htw flag and a PayParam with only outTradeId set. The
        // order itself is looked up at tap time, not in onAdd.
        bundle.putBoolean("flag_is_htw", true);
        PayParam payParam = new PayParam();
        payParam.outTradeId = outTradeId;
        bundle.putSerializable("pay_param", payParam);
        final HTOrder order = RideOrderManager.getInstance().getCurrentHtOrder();
        RideRouter.getInstance().routeHtOrder(getPageContext(), null, order, bundle, 0);
    }

}
