/*
 * Checks whether the current HT order can be returned by sending a ready-lock query and publishing
 * the server's answer through lockResult and loadingLiveData. The first query goes out without
 * coordinates. If the reply has a return type outside 0, 1, 5 and 6 and the device supports it,
 * the lock's position is read over Bluetooth and the query is sent again. A delayed task limits
 * that read: whichever of the read and the timeout finishes first sends the second query, and
 * locationTimedOut makes the other one drop out.
 */
package com.didi.ride.biz.viewmodel.lock;

import android.content.Context;

import com.didi.bike.ammox.biz.BizServices;
import com.didi.bike.ammox.biz.kop.KopCallback;
import com.didi.bike.base.BHLiveData;
import com.didi.bike.config.ApolloFeatureLoader;
import com.didi.bike.htw.biz.bluetooth.BluetoothController;
import com.didi.bike.htw.biz.config.DivideLockConfig;
import com.didi.bike.htw.data.order.HTOrder;
import com.didi.onecar.base.ActivityStack;
import com.didi.ride.R;
import com.didi.ride.biz.RideLocationHelper;
import com.didi.ride.biz.callback.LockLatLngCallback;
import com.didi.ride.biz.data.lock.RideLockLatLng;
import com.didi.ride.biz.data.lock.RideReadyLockQueryReq;
import com.didi.ride.biz.data.lock.RideReturnCheckResult;
import com.didi.ride.biz.order.RideOrderManager;
import com.didi.ride.util.RideLog;
import com.didi.sdk.util.ToastHelper;
import com.didi.sdk.util.HandlerUtils;
import com.didichuxing.bigdata.dp.locsdk.DIDILocation;
import com.didichuxing.bigdata.dp.locsdk.LocationErrorInfo;

@Deprecated
public class RideHTLockViewModel extends RideLockViewModel {
    /**
     * Only while this is set does the listener send a query, and it clears the flag first, so only
     * the first location callback sends one.
     */
    private boolean waitingLocation;
    /**
     * Set by the timeout task so that a late Bluetooth reply is ignored rather than sending a
     * second query; reset each time a Bluetooth read starts.
     */
    private boolean locationTimedOut;
    protected BHLiveData<RideReturnCheckResult> lockResult = newLiveData();
    /**
     * When set, a successful final result is marked locked and, for return type 1, a parking-spot
     * toast is shown.
     */
    protected boolean showParkingToast;

    /**
     * Runs after the configured locate wait time and sends the query with useLastLatLng true and
     * no coordinates, so no further Bluetooth read follows.
     */
    private Runnable locationTimeoutTask = new Runnable() {
        @Override
        public void run() {
            RideLog.log("RideHTLockViewModel", "ready lock location timeout");
            locationTimedOut = true;
            queryReadyLock(null, true);
        }
    };

    private RideLocationHelper.LocationCallback locationListener = new RideLocationHelper.LocationCallback() {
        @Override
        public void onLocationChanged(DIDILocation location) {
            if (waitingLocation) {
                RideLog.log("RideHTLockViewModel", "onLocationChanged");
                waitingLocation = false;
                queryReadyLock(null, false);
            }
        }

        @Override
        public void onStatusUpdate(String name, int status, String desc) {
        }

        // A failed location fix is handled like a successful one: the query is still sent, just
        // without device coordinates.
        @Override
        public void onLocationError(int errCode, LocationErrorInfo errInfo) {
            if (waitingLocation) {
                RideLog.log("RideHTLockViewModel", "onLocationError");
                waitingLocation = false;
                queryReadyLock(null, false);
            }
        }
    };

    public BHLiveData<RideReturnCheckResult> getReturnCheckData() {
        return lockResult;
    }

    public BHLiveData<Integer> getLockStatusData() {
        return lockStatus;
    }

    private BHLiveData<Integer> lockStatus = newLiveData();

    /**
     * The lock's coordinates are sent only when useLastLatLng is true and lockLatLng is given.
     */
    private void queryReadyLock(RideLockLatLng lockLatLng, final boolean useLastLatLng) {
        HTOrder order = RideOrderManager.getInstance().getCurrentHtOrder();
        RideReadyLockQueryReq params = new RideReadyLockQueryReq();
        params.bizType = 1;
        params.orderId = order.orderId;
        params.vehicleId = order.bikeId;
        params.cityId = BizServices.getLocation().getCurrentCity().cityId;
        // On the first pass useLastLatLng is false, so no coordinates are sent; after a timeout or
        // a failed Bluetooth read lockLatLng is null, and these fields are also left unset.
        if (useLastLatLng && lockLatLng != null) {
            params.deviceLng = lockLatLng.longitude;
            params.deviceLat = lockLatLng.latitude;
            params.locationMode = lockLatLng.locationType;
        }
        BizServices.getKop().request(params, new KopCallback<RideReturnCheckResult>() {
            @Override
            public void onSuccess(RideReturnCheckResult result) {
                HTOrder order = RideOrderManager.getInstance().getCurrentHtOrder();
                // Retries at most once, because the resend passes useLastLatLng true and skips
                // this branch. For example, returnType 3 on the first pass with a capable device
                // calls fetchLockLatLng, and loading stays on until the second reply arrives.
                if (!useLastLatLng && isReturnTypeInvalid(result.returnType) && order.hasDeviceSpecificAbility()) {
                    fetchLockLatLng();
                } else {
                    loadingLiveData.postValue(false);
                    lockResult.postValue(result);
                    if (showParkingToast) {
                        result.isLocked = true;
                        if (result.returnType == 1) {
                            ToastHelper.showInfo(ActivityStack.getContext(), R.string.ride_you_already_in_parking_spot);
                        }
                    }
                }
            }

            @Override
            public void onFailure(int errCode, String errMsg) {
                // On failure loading ends and the server message, or the default retry text if it
                // is empty, is shown; lockResult is left unchanged.
                loadingLiveData.postValue(false);
                showErrorToast(errMsg);
            }
        });
    }

    private void fetchLockLatLng() {
        // Reset before the timer is armed, so a timeout from an earlier round cannot cause this
        // round's reply to be dropped.
        locationTimedOut = false;
        startLocationTimeout(locationTimeoutTask);
        BluetoothController.getInstance().getLatLng(new LockLatLngCallback() {
            @Override
            public void onSuccess(RideLockLatLng lockLatLng) {
                RideLog.log("RideHTLockViewModel",
                        "get lock lat lng success, lat: " + lockLatLng.latitude + ", lng: " + lockLatLng.longitude + ", locationType: " + lockLatLng.locationType);
                handleLockLatLng(lockLatLng);
            }

            @Override
            public void onFailure(int errCode, String errMsg) {
                RideLog.log("RideHTLockViewModel", "get lock lat lng failure, code: " + errCode + ", msg: " + errMsg);
                handleLockLatLng(null);
            }
        });
    }

    private void handleLockLatLng(RideLockLatLng lockLatLng) {
        // The timeout task has already sent the query, so this late reply is only traced with code
        // 1 and dropped.
        if (locationTimedOut) {
            traceResult(1);
            return;
        }

        // The timer is cancelled before querying so that it cannot fire later and send a duplicate
        // query.
        cancelLocationTimeout(locationTimeoutTask);
        queryReadyLock(lockLatLng, true);
        if (lockLatLng != null) {
            // A zero latitude or longitude is still sent to the server, but it is reported with
            // trace code 2.
            if (lockLatLng.latitude == 0 || lockLatLng.longitude == 0) {
                traceResult(2);
            }
        }
    }

    private void startLocationTimeout(Runnable runnable) {
        // The wait time comes from remote feature config, and any pending copy of the task is
        // removed first so that only one timer runs.
        DivideLockConfig lockConfig = ApolloFeatureLoader.loadFeature(DivideLockConfig.class);
        HandlerUtils.removeCallbacks(runnable);
        HandlerUtils.postDelayed(runnable, lockConfig.getLocateWaitTime());
    }

    private void cancelLocationTimeout(Runnable runnable) {
        HandlerUtils.removeCallbacks(runnable);
    }

    public void startLocating(Context context) {
        RideLocationHelper.getInstance().requestLocation(context, locationListener);
        // Drops any pending Bluetooth locate timeout, so its fallback query will not be sent.
        HandlerUtils.removeCallbacks(locationTimeoutTask);
    }

    // any return type other than 0, 1, 5 and 6 triggers a retry with the lock's coordinates
    private boolean isReturnTypeInvalid(int returnType) {
        boolean isValid = returnType == 0
                || returnType == 1
                || returnType == 5
                || returnType == 6;
        return !isValid;
    }
}
