/*
 * Holds two live data holders, an untyped trip state and a RedpackModel, both created in the
 * constructor through the base class factory.
 */
package com.didi.bike.htw.biz.endservice;

import com.didi.bike.base.BHLiveData;
import com.didi.bike.base.BaseViewModel;
import com.didi.bike.htw.data.pay.RedpackModel;

public class HTWTripActivityViewModel extends BaseViewModel {

    private BHLiveData<Object> tripState;

    private BHLiveData<RedpackModel> redpack;

    public HTWTripActivityViewModel() {
        tripState = newLiveData();
        redpack = newLiveData();
    }

}
