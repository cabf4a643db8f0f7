/*
 * View model exposing the chosen departure address as LiveData, for other components to read and
 * observe.
 */
package com.didi.ride.biz.viewmodel;

import com.didi.bike.base.BHLiveData;
import com.didi.bike.base.BaseViewModel;
import com.didi.map.model.AddressInfo;

public class RideDepartureViewModel extends BaseViewModel {
    private BHLiveData<AddressInfo> departure = newLiveData();

    public RideDepartureViewModel() {

    }

    public BHLiveData<AddressInfo> getDeparture() {
        return departure;
    }
}
