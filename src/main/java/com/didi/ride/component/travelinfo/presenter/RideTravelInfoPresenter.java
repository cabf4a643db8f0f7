/*
 * Fills the post-payment travel info view from two view models and reacts to its clicks. When
 * added, it first makes sure the current order has an outTradeId, requesting one for bike or ebike
 * orders. It then observes travel info and member level data and triggers their queries. The
 * observers turn results into a TravelInfoModel or growth text for the view. The fee detail click
 * reads the shared current order, so it opens the cost page only once an outTradeId has been
 * stored there.
 */
package com.didi.ride.component.travelinfo.presenter;

import android.content.Context;
import android.os.Bundle;
import android.text.TextUtils;

import androidx.lifecycle.Observer;

import com.didi.bike.ammox.AmmoxServiceManager;
import com.didi.bike.ammox.biz.BizServices;
import com.didi.bike.ammox.biz.env.AppEnvService;
import com.didi.bike.ammox.biz.kop.KopCallback;
import com.didi.bike.ammox.biz.webview.WebViewService2;
import com.didi.bike.base.ViewModelHelper;
import com.didi.bike.ebike.data.payment.PayedOutTradeIdReq;
import com.didi.bike.ebike.data.payment.PayedOutTradeIdResult;
import com.didi.bike.htw.data.order.OutTradeIdReq;
import com.didi.bike.htw.data.order.OutTradeIdResp;
import com.didi.ride.biz.RideBaseOrder;
import com.didi.ride.biz.RideTrace;
import com.didi.ride.biz.data.endservice.RidePaySuccTravelInfoResult;
import com.didi.ride.biz.data.endservice.RideTravelInfo;
import com.didi.ride.biz.data.member.MemberGradeInfo;
import com.didi.ride.biz.order.RideOrderManager;
import com.didi.ride.biz.viewmodel.RideMemberLevelViewModel;
import com.didi.ride.biz.viewmodel.RideTravelInfoViewModel;
import com.didi.ride.component.travelinfo.model.TravelInfoItem;
import com.didi.ride.component.travelinfo.model.TravelInfoModel;
import com.didi.ride.util.RideBizUtil;
import com.didi.ride.util.RideNavigator;
import com.didi.ride.util.WebUrls;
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
        queryOutTradeId();
        observeViewModels();
    }

    private void observeViewModels() {
        travelInfoViewModel = ViewModelHelper.getViewModel(getLifecycleOwner(), RideTravelInfoViewModel.class);
        travelInfoViewModel.getTravelInfoData().observe(getLifecycleOwner(), new Observer() {
            @Override
            public void onChanged(Object o) {
                showTravelInfo((RidePaySuccTravelInfoResult) o);
            }
        });
        // Travel info is queried for the current order id, with the product line derived from
        // bizType.
        travelInfoViewModel.queryTravelInfo(RideBizUtil.getProductLineType(bizType), RideOrderManager.getInstance().getOrderId());
        memberLevelViewModel = ViewModelHelper.getViewModel(getLifecycleOwner(), RideMemberLevelViewModel.class);
        memberLevelViewModel.getMemberLevelData().observe(getLifecycleOwner(), new Observer() {
            @Override
            public void onChanged(Object o) {
                showMemberGrowth((MemberGradeInfo) o);
            }
        });
        // Member level is queried only in the independent app environment; elsewhere the observer
        // stays registered but this presenter requests nothing.
        if (AmmoxServiceManager.getInstance().getService(AppEnvService.class).getAppEnv() == AppEnvService.AppEnv.INDEPENDENT_APP) {
            memberLevelViewModel.queryMemberLevel(context);
        }
    }

    @Override
    public void onFeeDetailClick() {
        RideTrace.track("ride_paid_fee_detail_ck");
        RideBaseOrder order = RideOrderManager.getInstance().getCurrentOrder();
        // Until queryOutTradeId stores an id, a click only records the tracking event and opens
        // nothing.
        if (!TextUtils.isEmpty(order.outTradeId)) {
            WebViewService2.WebPageParams params = new WebViewService2.WebPageParams();
            params.url = WebUrls.getCostPageUrl(order.orderId + "", 0, order.bikeId, 2);
            params.showRefresh = false;
            params.showClose = false;
            RideNavigator.openWebPage(context, params);
        }
    }

    @Override
    public void onInfoExpanded() {
        RideTrace.createEvent("ride_paid_order_detail_ck").send();
    }

    private void showTravelInfo(RidePaySuccTravelInfoResult data) {
        if (data == null) {
            return;
        }
        final TravelInfoModel model = new TravelInfoModel();
        model.payFee = data.payFee;
        // An empty or null source list leaves travelInfos null, which makes the view hide its
        // expand arrow.
        if (!CollectionUtils.isEmpty(data.travelInfos)) {
            List<TravelInfoItem> list = new ArrayList<>();
            for (RideTravelInfo travelInfo : data.travelInfos) {
                TravelInfoItem item = new TravelInfoItem();
                item.title = travelInfo.title;
                item.content = travelInfo.content;
                list.add(item);
            }
            model.travelInfos = list;
        }
        view.showInfo(model);
    }

    private void showMemberGrowth(MemberGradeInfo gradeInfo) {
        // Growth text is shown only for a positive addScore; a score of zero or null info changes
        // nothing.
        if (gradeInfo != null && gradeInfo.addScore > 0) {
            RideTrace.createEvent("ride_paid_member_GrowValue_sw")
                    .putInt("hasAcceleratorCard", gradeInfo.hasAcceleratorCard)
                    .send();
            view.setGrowthValue(gradeInfo.gradeScoreDisplayContext);
        }
    }

    private void queryOutTradeId() {
        final RideBaseOrder order = RideOrderManager.getInstance().getCurrentOrder();
        // Skips the request when the order already carries an id.
        if (!TextUtils.isEmpty(order.outTradeId)) {
            return;
        }
        // Each business type uses its own request and result class; any bizType other than bike or
        // ebike sends nothing.
        if ("bike".equals(bizType)) {
            OutTradeIdReq req = new OutTradeIdReq();
            req.orderId = order.orderId;
            BizServices.getKop().request(req, new KopCallback<OutTradeIdResp>() {
                @Override
                public void onSuccess(OutTradeIdResp data) {
                    // Writes into the shared order object that onFeeDetailClick later reads.
                    order.outTradeId = data.outTradeId;
                }

                // Failures are ignored, so the id stays empty and the fee detail click keeps doing
                // nothing.
                @Override
                public void onFailure(int errorCode, String errorMessage) {
                }
            });
        } else if ("ebike".equals(bizType)) {
            PayedOutTradeIdReq req = new PayedOutTradeIdReq();
            req.orderId = order.orderId;
            BizServices.getKop().request(req, new KopCallback<PayedOutTradeIdResult>() {
                @Override
                public void onSuccess(PayedOutTradeIdResult data) {
                    order.outTradeId = data.outTradeId;
                }

                @Override
                public void onFailure(int errorCode, String errorMessage) {
                }
            });
        }
    }
}
