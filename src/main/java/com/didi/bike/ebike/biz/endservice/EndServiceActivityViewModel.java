/*
 * Holds two live data streams for the end-of-service screen: a paid-gift activity and a
 * guide-evaluate result. triggerPaidGift checks the PaidGiftConfig feature and any gift already
 * held before asking GiftTrigger. queryGuideEvaluate builds its request from the current city,
 * order and bike. Both post from network callbacks, so observers receive results asynchronously.
 * Failures post nothing and leave the previous value in place.
 */
package com.didi.bike.ebike.biz.endservice;

import android.content.Context;

import com.didi.bike.ammox.biz.BizServices;
import com.didi.bike.ammox.biz.kop.KopCallback;
import com.didi.bike.base.BHLiveData;
import com.didi.bike.base.BaseViewModel;
import com.didi.bike.config.ApolloFeatureLoader;
import com.didi.bike.ebike.biz.config.PaidGiftConfig;
import com.didi.bike.ebike.biz.gift.GiftTrigger;
import com.didi.bike.ebike.data.market.MarketActivityInfo;
import com.didi.bike.ebike.data.market.MarketEvaluateInfo;
import com.didi.bike.ebike.data.market.QueryGuideEvaluateReq;
import com.quavinex.blackhorse.data.market.TriggerTypeEnum;
import com.didi.bike.ebike.data.order.BHOrderManager;

public class EndServiceActivityViewModel extends BaseViewModel {

    private BHLiveData<MarketActivityInfo> giftLiveData = newLiveData();
    private BHLiveData<MarketEvaluateInfo> evaluateLiveData = newLiveData();

    public BHLiveData<MarketActivityInfo> getGiftLiveData() {
        return giftLiveData;
    }

    public BHLiveData<MarketEvaluateInfo> getEvaluateLiveData() {
        return evaluateLiveData;
    }

    public void triggerPaidGift() {
        if (!ApolloFeatureLoader.loadFeature(PaidGiftConfig.class).isEnabled()) return;
        if (giftLiveData.getValue() != null) return;
        // 只触发一次
        GiftTrigger.getInstance().triggerGift(TriggerTypeEnum.PAID_GIFT, new GiftTrigger.GiftCallback<MarketActivityInfo>() {
            @Override public void onSuccess(MarketActivityInfo result) {
                // Null results are dropped, so the gift stays unset and a later call sends another
                // request.
                if (result != null) giftLiveData.postValue(result);
            }

            @Override public void onError() {
            }
        });
    }

    public void queryGuideEvaluate(Context context) {
        QueryGuideEvaluateReq req = new QueryGuideEvaluateReq();
        // City, order and bike ids are read at call time from the location service and
        // BHOrderManager, not cached.
        req.cityId = BizServices.getLocation().getCityInfo().cityId;
        req.orderId = BHOrderManager.getInstance().getCurrentOrderId();
        req.vehicleId = BHOrderManager.getInstance().getCurrentBikeId();
        BizServices.getKop().request(req, new KopCallback<MarketEvaluateInfo>() {
            @Override public void onSuccess(MarketEvaluateInfo result) {
                // Unlike the gift path, the result is posted even when it is null.
                evaluateLiveData.postValue(result);
            }

            @Override public void onFailure(int code, String msg) {
                // no op
            }
        });
    }
}
