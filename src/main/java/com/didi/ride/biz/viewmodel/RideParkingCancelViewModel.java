/*
 * Asks the server to delete the user's geo-fence for a given biz type and fence type in the
 * current city, and posts the outcome to cancelFenceData. Success and failure both post a Result2,
 * so observers get one value per request and can read the error number and message when it fails.
 */
package com.didi.ride.biz.viewmodel;

import com.didi.bike.ammox.biz.BizServices;
import com.didi.bike.ammox.biz.kop.KopCallback;
import com.didi.bike.base.BHLiveData;
import com.didi.ride.biz.data.fence.RideDelGeoFenceWithRecRequest;
import com.didi.ride.biz.data.fence.RideDelGeoFenceWithRecResult;
import com.didi.ride.biz.data.result.Result2;
import com.didi.ride.biz.viewmodel.base.AbsRideViewModel;

public class RideParkingCancelViewModel extends AbsRideViewModel {

    private final BHLiveData<Result2<RideDelGeoFenceWithRecResult>> cancelFenceData;

    public RideParkingCancelViewModel() {
        this.cancelFenceData = newLiveData();
    }

    public BHLiveData<Result2<RideDelGeoFenceWithRecResult>> getCancelFenceData() {
        return this.cancelFenceData;
    }

    @Override
    public void release() {
    }

    public void cancelGeoFence(int bizType, int fenceType) {
        RideDelGeoFenceWithRecRequest request = new RideDelGeoFenceWithRecRequest();
        // Only the city comes from the location service; biz type and fence type are the caller's.
        request.cityId = BizServices.getLocation().getCity().cityId;
        request.bizType = bizType;
        request.fenceType = fenceType;
        BizServices.getKop().request(request, new KopCallback<RideDelGeoFenceWithRecResult>() {
            @Override
            public void onSuccess(RideDelGeoFenceWithRecResult result) {
                cancelFenceData.postValue(Result2.success(result));
            }

            @Override
            public void onFailure(int errno, String error) {
                // A failure is wrapped rather than dropped, so observers can tell it apart from a
                // success that carries a null result.
                cancelFenceData.postValue(Result2.failure(errno, error));
            }
        });
    }
}
