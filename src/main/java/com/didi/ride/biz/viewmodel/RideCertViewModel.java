/*
 * View model holding a LiveData slot for the user's cert info response, with no accessors or
 * requests.
 */
package com.didi.ride.biz.viewmodel;

import com.didi.bike.base.BHLiveData;
import com.didi.bike.base.BaseViewModel;
import com.didi.ride.biz.data.cert.RideUserInfoResponse;

public class RideCertViewModel extends BaseViewModel{
    private BHLiveData<RideUserInfoResponse> userInfo = newLiveData();
    public RideCertViewModel(){

    }
}
