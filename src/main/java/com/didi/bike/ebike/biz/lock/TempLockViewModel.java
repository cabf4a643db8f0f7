/*
 * Holds the LiveData for a temporary lock and starts at lock type NORMAL. Its one public
 * operation, signalTempLock, posts true on tempLockSignal. The in-ride panel presenter calls it
 * when the rider taps temp lock.
 */
package com.didi.bike.ebike.biz.lock;

import com.didi.bike.base.BHLiveData;
import com.didi.bike.base.BaseViewModel;
import com.didi.bike.ebike.biz.constant.LockConstants;
import com.didi.bike.ebike.biz.lock.model.LockInfo;
import com.didi.bike.ebike.data.lock.LockEvent;
import com.didi.bike.ebike.data.lock.LockStatus;

public class TempLockViewModel extends BaseViewModel {
    private static final String TAG = TempUnlockViewModel.class.getSimpleName();

    private BHLiveData<LockInfo> lockInfo = createLiveData();
    private BHLiveData<LockStatus> lockStatus = createLiveData();
    private BHLiveData<LockEvent> lockEvent = createLiveData();
    private BHLiveData<Boolean> tempLockSignal = createLiveData();

    /**
     * Starts as LockConstants.NORMAL.
     */
    private int lockType = LockConstants.NORMAL;

    public void signalTempLock() {
        tempLockSignal.postValue(true);
    }
}
