/*
 * Holds three LiveData values for the return page: the lock button info, the lock content/status
 * info and a dialog flag. It has no logic of its own, and its release has nothing to free.
 */
package com.didi.ride.biz.viewmodel.returnbike;

import com.didi.bike.base.BHLiveData;
import com.didi.ride.biz.viewmodel.base.AbsRideViewModel;
import com.didi.ride.component.returnbike.lock.ReturnLockButtonInfo;
import com.didi.ride.component.returnbike.lock.ReturnLockContentInfo;

/**
 * 还车页viewmodel
 *
 */
public class RideReturnPageViewModel extends AbsRideViewModel {

    private final BHLiveData<ReturnLockButtonInfo> returnInfo = newLiveData();
    private final BHLiveData<ReturnLockContentInfo> returnStatus = newLiveData();
    private final BHLiveData<Boolean> showDialog = newLiveData();

    /**
     * Empty because this model starts no loops or timers.
     */
    @Override
    public void release() {
    }

    public BHLiveData<ReturnLockButtonInfo> getReturnInfo() {
        return returnInfo;
    }

    public BHLiveData<ReturnLockContentInfo> getReturnStatus() {
        return returnStatus;
    }

    public BHLiveData<Boolean> getShowDialog() {
        return showDialog;
    }

}
