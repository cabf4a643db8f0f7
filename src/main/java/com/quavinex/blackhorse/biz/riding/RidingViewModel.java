/*
 * Holds riding-screen state as separate LiveData holders made by createLiveData. Of these, only
 * the ride info is exposed, and only as read-only LiveData.
 */
package com.quavinex.blackhorse.biz.riding;

import androidx.lifecycle.LiveData;
import androidx.lifecycle.MutableLiveData;

import com.didi.bike.ebike.data.order.BHState;
import com.quavinex.blackhorse.biz.base.SimpleViewModel;
import com.quavinex.blackhorse.data.riding.RidingInfo;

public class RidingViewModel extends SimpleViewModel {
    private MutableLiveData<Object> rideStatus = createLiveData();
    private MutableLiveData<RidingInfo> rideInfo = createLiveData();
    private MutableLiveData<Object> rideFee = createLiveData();
    private MutableLiveData<Integer> remainingSeconds = createLiveData();
    private MutableLiveData<BHState> bhState = createLiveData();
    private MutableLiveData<Boolean> isLocked = createLiveData();
    private MutableLiveData<Object> rideAlert = createLiveData();

    private boolean hasShownTip = false;

    /**
     * Returns the holder typed as LiveData, so callers can observe it but not set values.
     */
    public LiveData<RidingInfo> getRidingInfo() {
        return rideInfo;
    }
}
