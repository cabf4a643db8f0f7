/*
 * View model that holds a single boolean live-data value, created in the constructor and exposed
 * through getOpRegion.
 */
package com.didi.bike.htw.data.cityconfig;

import com.didi.bike.base.BHLiveData;
import com.didi.bike.base.BaseViewModel;

public class OpRegionViewModel extends BaseViewModel {
    /**
     * Package-private, so classes in this package can reach the holder directly.
     */
    BHLiveData<Boolean> opRegion;

    public BHLiveData<Boolean> getOpRegion() {
        return opRegion;
    }

    public OpRegionViewModel() {
        opRegion = createLiveData();
    }
}
