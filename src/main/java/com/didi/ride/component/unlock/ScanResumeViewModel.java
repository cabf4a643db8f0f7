/*
 * Holds one live Boolean value, resumeLiveData, which starts as true.
 */
package com.didi.ride.component.unlock;

import com.didi.bike.base.BHLiveData;
import com.didi.bike.base.BaseViewModel;

public class ScanResumeViewModel extends BaseViewModel {
    public BHLiveData<Boolean> resumeLiveData = liveDataOf(true);
}
