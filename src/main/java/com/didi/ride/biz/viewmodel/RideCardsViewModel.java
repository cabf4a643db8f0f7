/*
 * View model that asks the server whether a card can be used for a given lock and posts the answer
 * to cardTip as a Result2.
 */
package com.didi.ride.biz.viewmodel;

import com.didi.bike.ammox.biz.BizServices;
import com.didi.bike.ammox.biz.kop.KopCallback;
import com.didi.bike.base.BHLiveData;
import com.didi.bike.base.BaseViewModel;
import com.didi.ride.biz.data.req.RideQueryLockCardAvailable;
import com.didi.ride.biz.data.resp.RideCardTip;
import com.didi.ride.biz.data.result.Result2;

public class RideCardsViewModel extends BaseViewModel {
    private final BHLiveData<Result2<RideCardTip>> cardTip = newLiveData();

    public BHLiveData<Result2<RideCardTip>> getCardTip() {
        return cardTip;
    }

    /**
     * All four arguments are copied unchanged into the request alongside the current city id. The
     * callback posts the tip on success, or the code and message on failure.
     */
    public void queryLockCardAvailable(int payMisProductId, String lockId, int bikeSupplier, int scanCodeType) {
        RideQueryLockCardAvailable rideQueryLockCardAvailable = new RideQueryLockCardAvailable();
        rideQueryLockCardAvailable.cityId = BizServices.getLocation().getCityInfo().cityId;
        rideQueryLockCardAvailable.payMisProductId = payMisProductId;
        rideQueryLockCardAvailable.lockId = lockId;
        rideQueryLockCardAvailable.bikeSupplier = bikeSupplier;
        rideQueryLockCardAvailable.scanCodeType = scanCodeType;

        BizServices.getKop().request(rideQueryLockCardAvailable, new KopCallback<RideCardTip>() {

            @Override
            public void onSuccess(RideCardTip rideCardTip) {
                cardTip.postValue(Result2.success(rideCardTip));
            }

            @Override
            public void onFailure(int code, String msg) {
                cardTip.postValue(Result2.failure(code, msg));
            }
        });
    }
}
