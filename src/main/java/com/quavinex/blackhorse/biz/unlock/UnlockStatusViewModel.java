/*
 * View model exposing one unlock status stream: producers call postStatus from any thread, and
 * observers read it through getStatus as read-only LiveData.
 */
package com.quavinex.blackhorse.biz.unlock;

import android.arch.lifecycle.LiveData;
import android.arch.lifecycle.MutableLiveData;

import com.quavinex.blackhorse.biz.base.BaseViewModel;

public class UnlockStatusViewModel extends BaseViewModel {

    private MutableLiveData<UnlockStatus> statusLiveData;

    public UnlockStatusViewModel() {
        statusLiveData = createLiveData();
    }

    public LiveData<UnlockStatus> getStatus() {
        return statusLiveData;
    }

    /**
     * postValue dispatches on the main thread and keeps only the last of several quick posts.
     */
    public void postStatus(UnlockStatus unlockStatus) {
        statusLiveData.postValue(unlockStatus);
    }

    public enum UnlockStatus {
        UNLOCKING,
        FREE_CHARGE,
        UNLOCK_FAIL,
        RIDING,
        LOC_WAIT    // 获取设备定位中
    }
}
