/*
 * Base for ride view models that exposes two observable channels: one carries order loading state
 * and messages, the other carries toast-style operation messages. Each show or hide method wraps
 * its argument and posts it to one of them. Teardown on clear is handed to release, which every
 * subclass must implement.
 */
package com.didi.ride.biz.viewmodel.base;

import com.didi.bike.base.BHLiveData;
import com.didi.bike.base.BaseViewModel;
import com.didi.ride.biz.state.result.RideLockResult;
import com.didi.ride.biz.state.toast.RideToastMessage;

public abstract class AbsRideViewModel extends BaseViewModel {

    protected final String logTag;

    private final BHLiveData<RideLockResult> orderLiveData = newLiveData();
    private final BHLiveData<RideToastMessage> operationLiveData = newLiveData();

    protected AbsRideViewModel() {

        // Taken from the runtime subclass, so each subclass logs under its own name without
        // passing one in.
        logTag = getClass().getSimpleName();
    }

    public BHLiveData<RideLockResult> getOrderLiveData() {

        return orderLiveData;
    }

    public BHLiveData<RideToastMessage>  getOperationLiveData() {

        return operationLiveData;
    }

    public void showOrderMessage(String message) {

        orderLiveData.postValue(RideLockResult.ofMessage(message));
    }

    public void showOrderLoading() {

        orderLiveData.postValue(RideLockResult.ofBoolean(true));
    }

    public void hideOrderLoading() {

        orderLiveData.postValue(RideLockResult.ofBoolean(false));
    }

    /**
     * Wraps the code as an info toast, while showOperationResult posts the same kind of code as an
     * error.
     */
    public void showOperationCode(int res) {

        operationLiveData.postValue(RideToastMessage.ofInfoCode(res));
    }

    public void showOperationMessage(String message) {

        operationLiveData.postValue(RideToastMessage.ofError(message));
    }

    public void showOperationResult(int res) {

        operationLiveData.postValue(RideToastMessage.ofErrorCode(res));
    }

    @Override
    protected void onCleared() {

        // Subclass cleanup runs before the base teardown.
        release();
        super.onCleared();
    }

    public abstract void release();
}
