/*
 * View model for the end-of-service guide evaluation. It loads a question for the current order
 * and submits the chosen answer. Both requests read the order id and bike id from
 * RideOrderManager's current order. They send bizType 1 when isFirst is true and 2 otherwise.
 */
package com.didi.ride.biz.viewmodel;

import android.content.Context;

import com.didi.bike.ammox.biz.BizServices;
import com.didi.bike.ammox.biz.kop.KopCallback;
import com.didi.bike.base.BHLiveData;
import com.didi.bike.base.BaseViewModel;
import com.didi.bike.ebike.data.market.MarketEvaluateInfo;
import com.didi.bike.ebike.data.market.QueryGuideEvaluateReq;
import com.didi.bike.ebike.data.market.SubmitGuideEvaluateReq;
import com.didi.ride.biz.RideBaseOrder;
import com.didi.ride.biz.order.RideOrderManager;

public class RideEndServiceActivityViewModel extends BaseViewModel {

    private BHLiveData<MarketEvaluateInfo> guideEvaluate = newLiveData();

    public BHLiveData<MarketEvaluateInfo> getGuideEvaluate() {
        return guideEvaluate;
    }

    /**
     * Posts the evaluation info on success; failures leave guideEvaluate unchanged. A current
     * order must exist, because its fields are read directly.
     */
    public void queryGuideEvaluate(Context context, boolean isFirst) {
        RideBaseOrder currentOrder = RideOrderManager.getInstance().getCurrentOrder();

        QueryGuideEvaluateReq req = new QueryGuideEvaluateReq();
        req.cityId = BizServices.getLocation().getCityInfo().cityId;
        req.orderId = currentOrder.orderId;
        req.vehicleId = currentOrder.bikeId;
        req.bizType = isFirst ? 1 : 2;

        BizServices.getKop().request(req, new KopCallback<MarketEvaluateInfo>() {

            @Override
            public void onSuccess(MarketEvaluateInfo marketEvaluateInfo) {
                guideEvaluate.postValue(marketEvaluateInfo);
            }

            @Override
            public void onFailure(int code, String msg) {

            }
        });
    }

    /**
     * Sends the answer with the question id, previous evaluation id and scene. The callback is
     * null, so no result is observed or posted here.
     */
    public void submitGuideEvaluate(Context context, long questionId, long answerId, long preOrderEvaluateId, long scene, boolean isFirst) {
        RideBaseOrder currentOrder = RideOrderManager.getInstance().getCurrentOrder();

        SubmitGuideEvaluateReq req = new SubmitGuideEvaluateReq();
        req.cityId = BizServices.getLocation().getCityInfo().cityId;
        req.orderId = currentOrder.orderId;
        req.answerId = answerId;
        req.vehicleId = currentOrder.bikeId;
        req.questionId = questionId;
        req.preOrderEvaluateId = preOrderEvaluateId;
        req.scene = scene;
        req.bizType = isFirst ? 1 : 2;

        BizServices.getKop().request(req, null);
    }
}
