/*
 * Lighter lock view-model base that exposes message, failure-state and return-check result
 * channels plus a pending flag for subclasses. It has the same error toast and trace helpers as
 * RideLockViewModel.
 */
package com.didi.ride.biz.viewmodel.lock;

import android.text.TextUtils;

import com.didi.bike.base.BHLiveData;
import com.didi.bike.base.BaseViewModel;
import com.didi.onecar.base.ActivityStack;
import com.didi.ride.R;
import com.didi.ride.biz.RideTrace;
import com.didi.ride.biz.data.lock.RideReturnCheckResult;
import com.didi.ride.biz.state.lock.RideLockFailureState;
import com.didi.sdk.util.ToastHelper;

public abstract class RideNewLockViewModel extends BaseViewModel {

    public BHLiveData<String> getMessageData() {
        return messageLiveData;
    }

    public BHLiveData<RideLockFailureState> getStateData() {
        return stateLiveData;
    }

    public BHLiveData<RideReturnCheckResult> getLockResultData() {
        return lockResultLiveData;
    }

    protected BHLiveData<String> messageLiveData = newLiveData();
    protected BHLiveData<RideLockFailureState> stateLiveData = newLiveData();
    protected BHLiveData<RideReturnCheckResult> lockResultLiveData = newLiveData();
    protected boolean pending;

    protected void showErrorToast(String errMsg) {
        // A null or empty message is replaced by the default retry text before the toast is shown.
        if (TextUtils.isEmpty(errMsg)) {
            errMsg = ActivityStack.getContext().getString(R.string.ride_return_bike_fail_please_retry);
        }
        ToastHelper.showError(ActivityStack.getContext(), errMsg);
    }

    protected void traceResult(int result) {
        // Reports the given code under the same Bluetooth coordinate trace event name that
        // RideLockViewModel uses.
        RideTrace.createEvent("qj_didi_bike_bluetooth_getlatlng_result_bt")
                .addParam("result", result)
                .report();
    }
}
