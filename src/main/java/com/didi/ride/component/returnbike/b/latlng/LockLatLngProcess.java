/*
 * Asks the lock manager for the lock's own coordinates and gives the result to the controller as
 * the current stage's precise location, which restarts the return check. A timeout posted through
 * HandlerUtils for the configured locate wait time races the request, and whichever comes first
 * calls saveLatLng. The timedOut flag makes a late answer get traced with result 1 instead of
 * being saved. A result that arrives in time but is invalid is still saved, and is traced with
 * result 2.
 */
package com.didi.ride.component.returnbike.b.latlng;

import android.content.Context;

import com.didi.bike.config.ApolloFeatureLoader;
import com.didi.bike.htw.biz.bluetooth.HTWBleLockManager;
import com.didi.bike.htw.biz.config.DivideLockConfig;
import com.didi.ride.biz.RideTrace;
import com.didi.ride.biz.callback.RideLockLatLngCallback;
import com.didi.ride.biz.data.lock.RideLockLatLng;
import com.didi.ride.component.returnbike.check.ReturnBikeBaseController;
import com.didi.ride.component.returnbike.check.ReturnCheckParams;
import com.didi.ride.util.RideLog;
import com.didi.sdk.util.HandlerUtils;

public class LockLatLngProcess extends LatLngProcessBase {

    /**
     * Reset in requestLockLatLng and set only by the timeout task; read to tell whether a callback
     * came too late.
     */
    private boolean timedOut;
    private final Runnable timeoutTask = new Runnable() {
        @Override
        public void run() {
            RideLog.i(logTag, "get lock lat lng timeout");
            timedOut = true;
            saveLatLng(null);
        }
    };

    public LockLatLngProcess(Context context, ReturnBikeBaseController component) {
        super(context, component);
    }

    @Override
    public void start() {
        requestLockLatLng();
    }

    @Override
    public void onDestroy2() {
        super.onDestroy2();
        cancelTimeout(timeoutTask);
    }

    /**
     * A null location from onFail is saved as null, the same way the timeout saves it.
     */
    private void onLatLngResult(RideLockLatLng location) {
        // 请求经纬度超时后，就丢弃结果
        if (timedOut) {
            reportResult(1);
        } else {
            cancelTimeout(timeoutTask);
            saveLatLng(location);
            // 如果定位获取到了，但是无效，打点
            if (location != null && !location.isValid()) {
                reportResult(2);
            }
        }
    }

    /**
     * Marks the current stage to skip further checks, then calls startReturn, which destroys this
     * process along with the others and waits for location again.
     */
    private void saveLatLng(RideLockLatLng location) {
        ReturnCheckParams param = component.getCurrentStage();
        param.skipFurtherCheck = true;
        param.preciseLocation = location;
        component.startReturn(param);
    }

    private void postTimeout(Runnable task) {
        // Removes the task first so a repeated start does not leave two timeouts pending.
        DivideLockConfig config = ApolloFeatureLoader.loadFeature(DivideLockConfig.class);
        HandlerUtils.removeCallbacks(task);
        HandlerUtils.postDelayed(task, config.getLocateWaitTime());
    }

    private void cancelTimeout(Runnable task) {
        HandlerUtils.removeCallbacks(task);
    }

    /**
     * The flag is cleared and the timeout posted before the request, so even a callback that
     * arrives at once finds a running timer to cancel.
     */
    private void requestLockLatLng() {
        timedOut = false;
        postTimeout(timeoutTask);
        HTWBleLockManager.getInstance().getLockLatLng(new RideLockLatLngCallback() {
            @Override
            public void onSuccess(RideLockLatLng location) {
                RideLog.i(logTag, "get lock lat lng success, lat: " + location.latitude + ", lng: " + location.longitude + ", locationType: " + location.locationType);
                onLatLngResult(location);
            }

            @Override
            public void onFail(int errorNo, String errorMsg) {
                RideLog.i(logTag, "get lock lat lng failure, code: " + errorNo + ", msg: " + errorMsg);
                onLatLngResult(null);
            }
        });
    }

    private void reportResult(int result) {
        RideTrace.createEvent("qj_didi_bike_bluetooth_getlatlng_result_bt").putInt("result", result).send();
    }
}
