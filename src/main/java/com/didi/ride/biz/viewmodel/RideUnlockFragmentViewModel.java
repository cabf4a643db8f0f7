/*
 * Creates and exposes one Boolean LiveData for the unlock fragment; posting and observing happen
 * in whoever holds the getter result.
 */
package com.didi.ride.biz.viewmodel;

import com.didi.bike.base.BHLiveData;
import com.didi.bike.base.BaseViewModel;

public class RideUnlockFragmentViewModel extends BaseViewModel {

    private BHLiveData<Boolean> unlockFragmentData;

    public RideUnlockFragmentViewModel() {
        this.unlockFragmentData = newLiveData();
    }

    public BHLiveData<Boolean> getUnlockFragmentData() {
        return this.unlockFragmentData;
    }
}
