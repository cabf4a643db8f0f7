/*
 * Asks the lock manager for the lock's coordinates during return and hands the result to the
 * task's ready-return step, racing a timeout. onStart arms a UI-thread timer whose length comes
 * from a remote feature setting, then sends the request. Whichever comes first, the reply or the
 * timer, calls requestReadyReturn. A reply after the timer is only traced with result 1. onDestroy
 * cancels the timer.
 */
package com.didi.ride.component.returnbike.process.locklatlng;

import android.content.Context;

import com.didi.bike.apollo.BikeApollo;
import com.didi.bike.htw.biz.apollo.HTWSplitLockTimeApolloFeature;
import com.didi.bike.htw.biz.bluetooth.HTWBleLockManager;
import com.didi.ride.biz.RideTrace;
import com.didi.ride.biz.callback.RideLockLatLngCallback;
import com.didi.ride.biz.data.lock.RideLockLatLng;
import com.didi.ride.component.returnbike.task.AbsRideReturnTask;
import com.didi.ride.component.returnbike.task.RideReadyReturnParam;
import com.didi.ride.util.LogUtils;
import com.didi.sdk.util.UiThreadHandler;

public class RideHTGetLockLatLngProcess extends AbsRideGetLockLatLngProcess {

    // 定位超时状态
    private boolean mIsLocationTimeout;

    private final Runnable mLocationTimer = new Runnable() {
        @Override
        public void run() {
            LogUtils.d(TAG, "get lock lat lng timeout");
            mIsLocationTimeout = true;
            // Passes null so the return goes on without coordinates.
            requestReadyReturn(null);
        }
    };

    public RideHTGetLockLatLngProcess(Context context, AbsRideReturnTask returnTask) {
        super(context, returnTask);
    }

    @Override
    public void onStart() {
        getLockLatLng();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        stopBleLocationTimer(mLocationTimer);
    }

    private void getLockLatLng() {
        mIsLocationTimeout = false;
        // The timer is armed before the request, so a request that never calls back still ends in
        // a ready-return.
        startBleLocationTimer(mLocationTimer);

        HTWBleLockManager.getInstance().getLockLatLng(new RideLockLatLngCallback() {
            @Override
            public void onSuccess(RideLockLatLng lockLatLng) {
                LogUtils.d(TAG, "get lock lat lng success, lat: " + lockLatLng.latitude +
                        ", lng: " + lockLatLng.longitude + ", locationType: " + lockLatLng.locationType);
                onGetLockLatLng(lockLatLng);
            }

            @Override
            public void onFail(int errno, String msg) {
                LogUtils.d(TAG, "get lock lat lng failure, code: " + errno + ", msg: " + msg);
                // A failed request is treated as no position: null is passed on, and no
                // invalid-position trace is sent.
                onGetLockLatLng(null);
            }
        });
    }

    private void onGetLockLatLng(final RideLockLatLng lockLatLng) {
        // The timer has already requested the ready-return, so a late reply is only traced.
        if (mIsLocationTimeout) {
            traceGetLatLngResult(1);
        } else {
            stopBleLocationTimer(mLocationTimer);
            requestReadyReturn(lockLatLng);
            // A non-null but invalid position is still passed to ready-return; only the trace with
            // result 2 marks it.
            if (lockLatLng != null && !lockLatLng.isValid()) {
                traceGetLatLngResult(2);
            }
        }
    }

    private void requestReadyReturn(final RideLockLatLng lockLatLng) {
        RideReadyReturnParam param = mReturnTask.getReadyReturnParam();
        // Set to true even when lockLatLng is null, as after a timeout or a failed request.
        param.isGotLockLatLng = true;
        param.lockLatLng = lockLatLng;
        mReturnTask.startReadyReturn(param);
    }

    private void startBleLocationTimer(Runnable timeoutRun) {
        HTWSplitLockTimeApolloFeature feature = BikeApollo.getFeature(HTWSplitLockTimeApolloFeature.class);
        // Removing the runnable first means a restart replaces a pending timer instead of adding a
        // second one.
        UiThreadHandler.removeCallbacks(timeoutRun);
        UiThreadHandler.postDelayed(timeoutRun, feature.getLocateWaitTime());
    }

    private void stopBleLocationTimer(Runnable timeoutRun) {
        UiThreadHandler.removeCallbacks(timeoutRun);
    }

    private void traceGetLatLngResult(int result) {
        RideTrace.newBuilder("qj_didi_bike_bluetooth_getlatlng_result_bt")
                .addParams("result", result)
                .send();
    }
}
