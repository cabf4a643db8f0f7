/*
 * Holds the current CityConfig as a live value, made by the base class's newLiveData factory;
 * observers reach it through the getter.
 */
package com.didi.bike.htw.biz.home;

import com.didi.bike.base.BHLiveData;
import com.didi.bike.base.BaseViewModel;
import com.didi.bike.htw.data.cityconfig.CityConfig;

public class HTWCityConfigViewModel extends BaseViewModel {

    private BHLiveData<CityConfig> cityConfigLiveData = newLiveData();

    public BHLiveData<CityConfig> getCityConfigLiveData() {
        return cityConfigLiveData;
    }
}
