/*
 * Exposes one Boolean LiveData, created through the base class's newLiveData, that callers share
 * for a visibility state.
 */
package com.didi.bike.components.search.model;

import com.didi.bike.base.BHLiveData;
import com.didi.bike.base.BaseViewModel;

public class HTWSpotInfoViewModel extends BaseViewModel {
    private BHLiveData<Boolean> visibleLiveData = newLiveData();

    public BHLiveData<Boolean> getVisibleLiveData() {
        return visibleLiveData;
    }
}
