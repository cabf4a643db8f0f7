/*
 * Asks the backend, through the Kop request service, for the repair-fee info of an order and
 * vehicle, and publishes the reply as a success or failure result on one LiveData that the screen
 * observes.
 */
package com.didi.ride.biz.viewmodel.repair;

import com.didi.bike.ammox.biz.BizServices;
import com.didi.bike.ammox.biz.kop.KopCallback;
import com.didi.bike.base.BHLiveData;
import com.didi.bike.base.BaseViewModel;
import com.didi.ride.biz.data.repair.RideQueryRepairButtonReq;
import com.didi.ride.biz.data.repair.RideRepairFeeInfo;
import com.didi.ride.biz.data.result.Result2;

public class RideRepairViewModel extends BaseViewModel {

    private final BHLiveData<Result2<RideRepairFeeInfo>> repairLiveData = newLiveData();

    public BHLiveData<Result2<RideRepairFeeInfo>> getRepairLiveData() {
        return repairLiveData;
    }

    /**
     * Each call sends a new request for the current city. The result is posted with postValue so
     * the callback can run on any thread. If calls overlap, each one posts its own result, and the
     * last reply to arrive is the value that stays.
     */
    public void queryRepairButton(long orderId, String vehicleId) {
        RideQueryRepairButtonReq request = new RideQueryRepairButtonReq();
        request.cityId = BizServices.getLocation().getCityInfo().cityId;
        request.orderId = orderId;
        request.vehicleId = vehicleId;
        BizServices.getKop().request(request, new KopCallback<RideRepairFeeInfo>() {
            @Override
            public void onSuccess(RideRepairFeeInfo data) {
                repairLiveData.postValue(Result2.success(data));
            }

            @Override
            public void onFailure(int errorNo, String message) {
                repairLiveData.postValue(Result2.failure(errorNo, message));
            }
        });
    }
}
