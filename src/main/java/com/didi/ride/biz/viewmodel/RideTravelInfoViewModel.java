/*
 * Fetches the trip summary shown after payment for a given biz type and order id, and posts it to
 * travelInfoData, which callers see only as LiveData. Here the caller supplies both ids, instead
 * of the class reading them from the router or RideOrderManager.
 */
package com.didi.ride.biz.viewmodel;

import androidx.lifecycle.LiveData;

import com.didi.bike.ammox.biz.BizServices;
import com.didi.bike.ammox.biz.kop.KopCallback;
import com.didi.bike.base.BHLiveData;
import com.didi.bike.base.BaseViewModel;
import com.didi.ride.biz.data.endservice.RidePaySuccTravelInfoReq;
import com.didi.ride.biz.data.endservice.RidePaySuccTravelInfoResult;

public class RideTravelInfoViewModel extends BaseViewModel {

    private BHLiveData<RidePaySuccTravelInfoResult> travelInfoData;

    public RideTravelInfoViewModel() {
        this.travelInfoData = newLiveData();
    }

    public LiveData<RidePaySuccTravelInfoResult> getTravelInfoData() {
        return this.travelInfoData;
    }

    public void queryTravelInfo(int bizType, long orderId) {
        RidePaySuccTravelInfoReq req = new RidePaySuccTravelInfoReq();
        req.bizType = bizType;
        req.orderId = orderId;
        BizServices.getKop().request(req, new KopCallback<RidePaySuccTravelInfoResult>() {
            @Override
            public void onSuccess(RidePaySuccTravelInfoResult info) {
                travelInfoData.postValue(info);
            }

            // Failures are dropped and the previous value stays.
            @Override
            public void onFailure(int errno, String error) {
                // do nothing
            }
        });
    }
}
