/*
 * Creates and exposes one Boolean LiveData; no method here posts to it, so its values come from
 * whoever holds the getter result.
 */
package com.didi.ride.biz.viewmodel;

import com.didi.bike.base.BHLiveData;
import com.didi.bike.base.BaseViewModel;

public class RideResetPaddingViewModel extends BaseViewModel {

    private BHLiveData<Boolean> resetPaddingData;

    public RideResetPaddingViewModel() {
        this.resetPaddingData = newLiveData();
    }

    public BHLiveData<Boolean> getResetPaddingData() {
        return this.resetPaddingData;
    }
}
