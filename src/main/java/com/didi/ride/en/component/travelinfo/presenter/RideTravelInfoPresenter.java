/*
 * Fills in the current order's out-trade id if it is still empty, then wires two view models to
 * the view. The travel info result is copied into a TravelInfoModel and passed to showTravelInfo.
 * The member level result shows a grade score and reports a trace when points were added. The
 * travel info query is keyed by the product line derived from bizType and the current order id.
 * The member level query runs only in the independent app environment. The out-trade id is written
 * straight onto the shared current order object from the request callback.
 */
package com.didi.ride.en.component.travelinfo.presenter;

import android.content.Context;
import android.os.Bundle;
import android.text.TextUtils;

import androidx.lifecycle.Observer;

import com.didi.bike.ammox.AmmoxServiceManager;
import com.didi.bike.ammox.biz.BizServices;
import com.didi.bike.ammox.biz.env.AppEnvService;
import com.didi.bike.ammox.biz.kop.KopCallback;
import com.didi.bike.base.ViewModelHelper;
import com.didi.bike.ebike.data.payment.PayedOutTradeIdReq;
import com.didi.bike.ebike.data.payment.PayedOutTradeIdResult;
import com.quavinex.blackhorse.data.order.htw.OutTradeIdReq;
import com.didi.bike.htw.data.order.OutTradeIdResp;
import com.didi.ride.biz.RideBaseOrder;
import com.didi.ride.biz.RideTrace;
import com.didi.ride.biz.data.endservice.RidePaySuccTravelInfoResult;
import com.didi.ride.biz.data.endservice.RideTravelInfo;
import com.didi.ride.biz.data.member.MemberGradeInfo;
import com.didi.ride.biz.order.RideOrderManager;
import com.didi.ride.biz.viewmodel.RideMemberLevelViewModel;
import com.didi.ride.biz.viewmodel.RideTravelInfoViewModel;
import com.didi.ride.en.component.travelinfo.model.TravelInfoItem;
import com.didi.ride.en.component.travelinfo.model.TravelInfoModel;
import com.didi.ride.util.RideBizUtil;
import com.didi.sdk.util.collection.CollectionUtils;

import java.util.ArrayList;
import java.util.List;

public class RideTravelInfoPresenter extends AbsRideTravelInfoPresenter {

    private RideTravelInfoViewModel travelInfoViewModel;
    private RideMemberLevelViewModel memberLevelViewModel;

    public RideTravelInfoPresenter(Context context, String bizType) {
        super(context, bizType);
    }

    @Override
    protected void onAdd(Bundle bundle) {
        super.onAdd(bundle);
        // The out-trade id request is asynchronous and nothing waits for it, so binding goes ahead
        // at once and the id lands on the order whenever the response arrives.
        fetchOutTradeId();
        bindViewModels();
    }

    private void bindViewModels() {
        // Both observers are bound to the host's lifecycle, and each query is sent only after its
        // observer is attached.
        travelInfoViewModel = ViewModelHelper.getViewModel(getHost(), RideTravelInfoViewModel.class);
        travelInfoViewModel.getTravelInfoData().observe(getHost(), new Observer<RidePaySuccTravelInfoResult>() {
            @Override
            public void onChanged(RidePaySuccTravelInfoResult result) {
                updateTravelInfo(result);
            }
        });
        travelInfoViewModel.queryTravelInfo(RideBizUtil.getProductLineType(bizType),
                RideOrderManager.getInstance().getOrderId());

        memberLevelViewModel = ViewModelHelper.getViewModel(getHost(), RideMemberLevelViewModel.class);
        memberLevelViewModel.getMemberLevelData().observe(getHost(), new Observer<MemberGradeInfo>() {
            @Override
            public void onChanged(MemberGradeInfo result) {
                // A null grade result is ignored; the growth-value event and grade score appear
                // only when addScore is positive, so 0 or a negative value shows nothing.
                if (result == null){
                    return;
                }
                if (result.addScore > 0) {
                    RideTrace.createEvent("ride_paid_member_GrowValue_sw")
                            .addParam("hasAcceleratorCard", result.hasAcceleratorCard)
                            .report();
                    mView.showGradeScore(result.gradeScoreDisplayContext);
                }
            }
        });
        // Outside the independent app environment the member level observer stays attached but no
        // query is sent from here.
        if (AmmoxServiceManager.getInstance().getService(AppEnvService.class).getAppEnv() == AppEnvService.AppEnv.INDEPENDENT_APP) {
            memberLevelViewModel.queryMemberLevel(mContext);
        }
    }

    /**
     * Copies payFee and each row's title and content into the view-side types; a null result
     * leaves the view untouched.
     */
    private void updateTravelInfo(RidePaySuccTravelInfoResult result) {
        if (result == null) {
            return;
        }
        TravelInfoModel travelInfoModel = new TravelInfoModel();
        travelInfoModel.payFee = result.payFee;

        // When CollectionUtils reports the list empty, travelInfos stays null rather than an empty
        // list; two rows in give a two-item list in the same order.
        if (!CollectionUtils.isEmpty(result.travelInfos)) {
            List<TravelInfoItem> itemList = new ArrayList<>();
            for (RideTravelInfo item : result.travelInfos) {
                TravelInfoItem travelInfoItem = new TravelInfoItem();
                travelInfoItem.title = item.title;
                travelInfoItem.content = item.content;
                itemList.add(travelInfoItem);
            }
            travelInfoModel.travelInfos = itemList;
        }
        // Called even when no rows were copied, so a fee-only model still reaches the view.
        mView.showTravelInfo(travelInfoModel);
    }

    private void fetchOutTradeId() {
        // Works on the shared current order object; if it already carries an out-trade id, no
        // request is sent.
        final RideBaseOrder currentOrder = RideOrderManager.getInstance().getCurrentOrder();
        if (!TextUtils.isEmpty(currentOrder.outTradeId)) {
            return;
        }
        // Only "bike" and "ebike" issue a request, each with its own request and response types;
        // any other bizType leaves the id as it is.
        if ("bike".equals(bizType)) {
            OutTradeIdReq req = new OutTradeIdReq();
            req.orderId = currentOrder.orderId;
            BizServices.getKop().request(req, new KopCallback<OutTradeIdResp>() {
                @Override
                public void onSuccess(OutTradeIdResp outTradeIdResp) {
                    // Writes onto the order captured above, not whatever order is current when the
                    // response arrives; the failure callback leaves the order unchanged.
                    currentOrder.outTradeId = outTradeIdResp.outTradeId;
                }

                @Override
                public void onFailure(int errno, String errmsg) {

                }
            });

        } else if ("ebike".equals(bizType)) {
            PayedOutTradeIdReq req = new PayedOutTradeIdReq();
            req.orderId = currentOrder.orderId;
            BizServices.getKop().request(req, new KopCallback<PayedOutTradeIdResult>() {
                @Override
                public void onSuccess(PayedOutTradeIdResult payedOutTradeIdResult) {
                    currentOrder.outTradeId = payedOutTradeIdResult.outTradeId;
                }

                @Override
                public void onFailure(int errno, String errmsg) {

                }
            });
        }
    }

}
