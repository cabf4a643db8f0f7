/*
 * Base for lock view models. It holds the LiveData channels that screens observe and a five-second
 * delivery timer. startTimeout clears any stored lockInfo and arms timeoutTask; when the timer
 * fires, a lockInfo stored by then is published as a success or an error. Shared helpers show an
 * error toast and report the Bluetooth coordinate trace event.
 */
package com.didi.ride.biz.viewmodel.lock;

import android.text.TextUtils;

import com.didi.bike.base.BHLiveData;
import com.didi.bike.base.BaseViewModel;
import com.didi.onecar.base.ActivityStack;
import com.didi.ride.R;
import com.didi.ride.biz.RideTrace;
import com.didi.ride.biz.state.lock.RideLockFailureState;
import com.didi.ride.biz.state.lock.RideLockInfo;
import com.didi.ride.biz.state.lock.RideLockStatus;
import com.didi.sdk.util.ToastHelper;
import com.didi.sdk.util.HandlerUtils;

public abstract class RideLockViewModel extends BaseViewModel {

    /**
     * Holds a result until the timer fires; if it is still null at that point, the timer publishes
     * nothing.
     */
    protected RideLockInfo lockInfo;

    public BHLiveData<RideLockStatus> getLockData() {
        return lockDataLiveData;
    }
    public BHLiveData<RideLockInfo> getErrorData() {
        return errorLiveData;
    }

    public BHLiveData<RideLockFailureState> getResultData() {
        return resultLiveData;
    }

    public BHLiveData<RideLockInfo> getSuccessData() {
        return successLiveData;
    }

    public BHLiveData<Boolean> getLoadingData() {
        return loadingLiveData;
    }

    public BHLiveData<Boolean> getConfirmData() {
        return confirmLiveData;
    }

    protected BHLiveData<RideLockStatus> lockDataLiveData = newLiveData();
    protected BHLiveData<RideLockInfo> errorLiveData = newLiveData();
    protected BHLiveData<RideLockInfo> successLiveData = newLiveData();
    protected BHLiveData<RideLockFailureState> resultLiveData = newLiveData();
    protected BHLiveData<Boolean> loadingLiveData = newLiveData();
    protected BHLiveData<Boolean> dialogLiveData = newLiveData();
    protected BHLiveData<Boolean> confirmLiveData = newLiveData();
    /**
     * Becomes true when the five-second timer fires; startTimeout resets it.
     */
    protected boolean timedOut;
    protected boolean returningInProgress;

    protected void startTimeout() {
        timedOut = false;
        lockInfo = null;
        // Removes any earlier pending copy, so a restart leaves a single timer counted from now.
        HandlerUtils.removeCallbacks(timeoutTask);
        HandlerUtils.postDelayed(timeoutTask, 5000L);
    }

    public void cancelTimeout() {
        HandlerUtils.removeCallbacks(timeoutTask);
    }

    private Runnable timeoutTask = new Runnable() {
        @Override
        public void run() {
            timedOut = true;
            if (lockInfo != null) {
                loadingLiveData.postValue(false);
                // A resultCode of 0 goes to successLiveData, and any other code, for example 3,
                // goes to errorLiveData; loading is turned off in both cases.
                if (lockInfo.resultCode == 0) {
                    successLiveData.postValue(lockInfo);
                } else {
                    errorLiveData.postValue(lockInfo);
                }
            }
        }
    };

    protected void showErrorToast(String errMsg) {
        // A null or empty message falls back to the default retry text.
        if (TextUtils.isEmpty(errMsg)) {
            errMsg = ActivityStack.getContext().getString(R.string.ride_return_bike_fail_please_retry);
        }
        ToastHelper.showError(ActivityStack.getContext(), errMsg);
    }

    /**
     * Clears only the four result channels; loading, dialog and confirm keep their values.
     */
    public void clearLiveData() {
        lockDataLiveData.setValue(null);
        errorLiveData.setValue(null);
        successLiveData.setValue(null);
        resultLiveData.setValue(null);
    }

    /**
     * Reports the result code as a trace event; the HT subclass uses 1 for a coordinate reply that
     * arrives after the timeout and 2 for a zero coordinate.
     */
    protected void traceResult(int result) {
        RideTrace.createEvent("qj_didi_bike_bluetooth_getlatlng_result_bt")
                .addParam("result", result)
                .report();
    }
}
