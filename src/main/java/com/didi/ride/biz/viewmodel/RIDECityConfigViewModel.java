/*
 * View model holding a LiveData slot for the city home config, created by newLiveData and exposed
 * by no accessor.
 */
package com.didi.ride.biz.viewmodel;

import com.didi.bike.base.BHLiveData;
import com.didi.bike.base.BaseViewModel;
import com.didi.ride.biz.data.config.HomeConfig;

public class RIDECityConfigViewModel extends BaseViewModel {
    private BHLiveData<HomeConfig> cityConfig = newLiveData();
    public RIDECityConfigViewModel() {

    }
}
