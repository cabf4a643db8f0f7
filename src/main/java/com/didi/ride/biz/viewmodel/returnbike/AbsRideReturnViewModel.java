/*
 * Base view model for returning a bike. It owns the LiveData that the return screen observes and
 * starts each return through a controller built by ReturnCheckFactory. It passes itself to that
 * controller, so the controller's checks drive the loading and toast methods here. Subclasses
 * choose the controller family through useLegacyReturn. At most one controller is kept: starting
 * again or releasing destroys the current one.
 */
package com.didi.ride.biz.viewmodel.returnbike;

import android.content.Context;

import com.didi.bike.base.BHLiveData;
import com.didi.ride.R;
import com.didi.ride.biz.data.lock.RideServiceEndCheckResult;
import com.didi.ride.biz.state.lock.RideLockFailureState;
import com.didi.ride.biz.state.toast.RideToastMessage;
import com.didi.ride.biz.viewmodel.base.AbsRideViewModel;
import com.didi.ride.component.returnbike.check.ReturnBikeBaseController;
import com.didi.ride.component.returnbike.check.ReturnCheckFactory;
import com.didi.ride.component.returnbike.check.ReturnCheckParams;

public abstract class AbsRideReturnViewModel extends AbsRideViewModel {

    /**
     * Controller for the return in progress; it is destroyed before startReturn replaces it.
     */
    private ReturnBikeBaseController returnRequest;

    protected final BHLiveData<Boolean> pendingLiveData = newLiveData();
    protected final BHLiveData<Boolean> cancelableLiveData = newLiveData();
    protected final BHLiveData<Boolean> returnSuccessLiveData = newLiveData();
    protected final BHLiveData<String> endNameLiveData = newLiveData();
    protected final BHLiveData<RideServiceEndCheckResult> endCheckResultLiveData = newLiveData();
    protected final BHLiveData<RideLockFailureState> confirmResultLiveData = newLiveData();

    public BHLiveData<Boolean> getPendingLiveData() {
        return pendingLiveData;
    }

    public BHLiveData<Boolean> getCancelableLiveData() {
        return cancelableLiveData;
    }

    public BHLiveData<Boolean> getReturnSuccessLiveData() {
        return returnSuccessLiveData;
    }

    /**
     * A LiveData that was never posted to holds null, which counts as not returned.
     */
    public boolean isReturnSuccess() {
        Boolean value = returnSuccessLiveData.getValue();
        return value != null && value;
    }

    public BHLiveData<String> getEndNameLiveData() {
        return endNameLiveData;
    }

    public BHLiveData<RideServiceEndCheckResult> getEndCheckResultLiveData() {
        return endCheckResultLiveData;
    }

    public BHLiveData<RideLockFailureState> getConfirmResultLiveData() {
        return confirmResultLiveData;
    }

    /**
     * Read twice in each startReturn, once for the factory and once to decide whether success is
     * posted at once, so it should return the same value both times.
     */
    abstract boolean useLegacyReturn();

    /**
     * A call with checkLocationAgain false first clears the pending and success flags; a repeat
     * call with true keeps them. Every call starts at stage 0. Example: when useLegacyReturn is
     * false, return success is posted as true right after the controller starts, without waiting
     * for its outcome.
     */
    public void startReturn(Context context, boolean checkLocationAgain) {
        if (returnRequest != null) {
            returnRequest.destroy();
        }
        if (!checkLocationAgain) {
            resetViewState();
        }

        ReturnCheckParams requestData = new ReturnCheckParams();
        requestData.stage = 0;
        requestData.checkLocationAgain = checkLocationAgain;
        returnRequest = ReturnCheckFactory.create(context, this, useLegacyReturn());
        returnRequest.startReturn(requestData);
        if (!useLegacyReturn()) {
            returnSuccessLiveData.postValue(true);
        }
    }

    /**
     * A fresh return starts from a clean screen: nothing is waiting and no earlier attempt counts
     * as returned.
     */
    protected void resetViewState() {
        pendingLiveData.postValue(false);
        returnSuccessLiveData.postValue(false);
    }

    /** The return tasks' loading and toasts go out on the order and operation channels. */
    public void showLoading(String msg) {
        showOrderMessage(msg);
    }

    public void dismissLoading() {
        hideOrderLoading();
    }

    public void showCompleteToast(String msg) {
        getOperationLiveData().postValue(RideToastMessage.ofComplete(msg));
    }

    public void showCompleteToast(int resId) {
        getOperationLiveData().postValue(RideToastMessage.ofCompleteCode(resId));
    }

    public void showInfoToast(String msg) {
        getOperationLiveData().postValue(RideToastMessage.ofInfo(msg));
    }

    public void showInfoToast(int resId) {
        showOperationCode(resId);
    }

    public void showErrorToast(String msg) {
        showOperationMessage(msg);
    }

    public void showErrorToast(int resId) {
        showOperationResult(resId);
    }

    protected void showReturnFailure() {
        showOperationResult(R.string.ride_return_bike_fail_please_retry);
    }

    /**
     * The controller reference is kept after destroy, so a later startReturn calls destroy on it
     * again before it builds a new one.
     */
    @Override
    public void release() {
        if (returnRequest != null) {
            returnRequest.destroy();
        }
    }
}
