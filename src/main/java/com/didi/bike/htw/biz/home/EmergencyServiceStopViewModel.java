/*
 * Holds a Boolean live value for an emergency service stop, made by the base class's newLiveData
 * factory and handed out as is by the getter.
 */
package com.didi.bike.htw.biz.home;

import com.didi.bike.base.BHLiveData;
import com.didi.bike.base.BaseViewModel;

public class EmergencyServiceStopViewModel extends BaseViewModel {

    private BHLiveData<Boolean> emergencyStopLiveData = newLiveData();

    public BHLiveData<Boolean> getEmergencyStopLiveData() {
        return emergencyStopLiveData;
    }
}
