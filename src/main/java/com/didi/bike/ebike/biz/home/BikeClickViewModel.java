/*
 * Holds one observable BikeInfo slot, built through the base class's newLiveData, for observers of
 * the home screen to read or post to.
 */
package com.didi.bike.ebike.biz.home;

import com.didi.bike.base.BHLiveData;
import com.didi.bike.base.BaseViewModel;
import com.didi.ride.biz.data.bike.BikeInfo;

public class BikeClickViewModel extends BaseViewModel {

    private BHLiveData<BikeInfo> bikeInfo = newLiveData();

    public BHLiveData<BikeInfo> getBikeInfo() {
        return bikeInfo;
    }
}
