/*
 * Holds one string live data holder for a message, created in the constructor through the base
 * class factory.
 */
package com.didi.bike.htw.biz.endservice;

import com.didi.bike.base.BHLiveData;
import com.didi.bike.base.BaseViewModel;

public class HTWPreEndTripViewModel extends BaseViewModel {

    private BHLiveData<String> message;

    public HTWPreEndTripViewModel() {
        message = newLiveData();
    }

}
