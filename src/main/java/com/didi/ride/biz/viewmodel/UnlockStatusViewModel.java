/*
 * Publishes the unlock flow's current stage, one of the UnlockStatus values, through a LiveData
 * that callers see only as LiveData. postUnlockStatus uses postValue, so it can be called from any
 * thread, and values posted in quick succession may be merged so that observers see only the last.
 */
package com.didi.ride.biz.viewmodel;

import androidx.lifecycle.LiveData;

import com.didi.bike.base.BHLiveData;
import com.didi.bike.base.BaseViewModel;

public class UnlockStatusViewModel extends BaseViewModel {

    private BHLiveData<UnlockStatus> unlockStatusData;

    public UnlockStatusViewModel() {
        this.unlockStatusData = newLiveData();
    }

    public LiveData<UnlockStatus> getUnlockStatusData() {
        return this.unlockStatusData;
    }

    public void postUnlockStatus(UnlockStatus status) {
        unlockStatusData.postValue(status);
    }

    public enum UnlockStatus {
        UNLOCKING,
        FREE_CHARGE,
        UNLOCK_FAIL,
        RIDING,
        LOC_WAIT
    }
}
