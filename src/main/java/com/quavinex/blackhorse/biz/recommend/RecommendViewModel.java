/*
 * Asks the server for first-order recommendation data for a city and order and publishes the
 * result through firstOrderLiveData.
 */
package com.quavinex.blackhorse.biz.recommend;

import android.arch.lifecycle.MutableLiveData;
import android.text.TextUtils;

import com.didi.bike.kop.HttpCallback;
import com.didi.bike.kop.HttpManager;
import com.quavinex.blackhorse.biz.base.BaseViewModel;
import com.quavinex.blackhorse.data.recommend.RecommendFirstOrderReq;
import com.quavinex.blackhorse.data.recommend.RecommendFirstOrder;

public class RecommendViewModel extends BaseViewModel {

    private MutableLiveData<RecommendFirstOrder> firstOrderLiveData = createLiveData();

    public MutableLiveData<RecommendFirstOrder> getFirstOrderLiveData() {
        return this.firstOrderLiveData;
    }

    public void requestFirstOrder(int cityId, long orderId) {
        RecommendFirstOrderReq req = new RecommendFirstOrderReq();
        req.cityId = cityId;
        req.orderId = orderId;

        HttpManager.getInstance().request(req, new HttpCallback<RecommendFirstOrder>() {
            @Override
            public void onSuccess(RecommendFirstOrder resp) {
                // Null is posted both when firstOrderUrl is empty and when the request fails, so
                // any non-null value posted carries a non-empty URL.
                if (TextUtils.isEmpty(resp.firstOrderUrl)) {
                    firstOrderLiveData.postValue(null);
                } else {
                    firstOrderLiveData.postValue(resp);
                }
            }

            @Override
            public void onFail(int code, String msg) {
                // A failed request shows up only as null; the code and message are dropped.
                firstOrderLiveData.postValue(null);
            }
        });
    }
}
