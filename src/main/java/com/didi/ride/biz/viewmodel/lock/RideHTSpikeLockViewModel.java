/*
 * Runs the ready-to-lock check for the current order and publishes its result. startLock starts
 * location updates, and the first location callback, fix or error, sends a query without device
 * coordinates. If that result is a failure type and the order supports lock location, the lock's
 * own coordinates are fetched over Bluetooth under a timeout. Either that answer or the timeout
 * then sends a second query whose result is always delivered. stopLocating must be called to end
 * location updates and clear any pending timeout.
 */
package com.didi.ride.biz.viewmodel.lock;

import android.content.Context;

import com.didi.bike.ammox.biz.AmmoxBizService;
import com.didi.bike.ammox.biz.kop.KopCallback;
import com.didi.bike.base.BHLiveData;
import com.didi.bike.htw.biz.bluetooth.HTBluetoothManager;
import com.didi.bike.htw.biz.config.HTLockConfig;
import com.didi.bike.htw.data.order.HTOrder;
import com.didi.bike.service.ServiceManager;
import com.didi.ride.biz.RideLocationGetter;
import com.didi.ride.biz.callback.LockLatLngCallback;
import com.didi.ride.biz.data.lock.RideReturnCheckResult;
import com.didi.ride.biz.data.lock.RideLockLatLng;
import com.didi.ride.biz.data.lock.RideReadyLockQueryReq;
import com.didi.ride.biz.order.RideOrderManager;
import com.didi.ride.util.RideLog;
import com.didi.sdk.util.UiThreadHandler;
import com.didichuxing.bigdata.dp.locsdk.DIDILocation;
import com.didichuxing.bigdata.dp.locsdk.DIDILocationUpdateOption;
import com.didichuxing.bigdata.dp.locsdk.h;

public class RideHTSpikeLockViewModel extends RideLockViewModel {

    private final BHLiveData<Boolean> loading = createLiveData();
    private final BHLiveData<RideReturnCheckResult> lockResult = createLiveData();

    /**
     * Set only by the timeout and reset for each lock coordinate request; once true, a late
     * Bluetooth answer triggers no further query.
     */
    private boolean locationTimedOut;
    /**
     * Ensures only the first location callback after startLocating sends a query; later updates
     * keep arriving but are ignored.
     */
    private boolean waitingLocation;
    private final Runnable timeoutRunnable = new Runnable() {
        @Override
        public void run() {
            RideLog.log("RideHTSpikeLockViewModel", "ready lock location timeout");
            locationTimedOut = true;
            // useLocation is true even though no coordinates are sent, so this result is delivered
            // as is and cannot start another lock coordinate round.
            queryReadyLock(null, true);
        }
    };

    private final RideLocationGetter.RideLocationListener locationListener = new RideLocationGetter.RideLocationListener() {
        @Override
        public void onLocationChanged(DIDILocation location) {
            if (waitingLocation) {
                RideLog.log("RideHTSpikeLockViewModel", "onLocationChanged");
                waitingLocation = false;
                // The fix itself is not sent; the first query goes out without coordinates.
                queryReadyLock(null, false);
            }
        }

        @Override
        public void onLocationError(int errCode, h h) {
            if (waitingLocation) {
                RideLog.log("RideHTSpikeLockViewModel", "onLocationError");
                waitingLocation = false;
                // A location error still proceeds to the query, so the flow does not stall.
                queryReadyLock(null, false);
            }
        }

        @Override
        public void onStatusChanged(String provider, int status, String extras) {

        }
    };

    public BHLiveData<RideReturnCheckResult> getRideLockFailedInfo() {
        return lockResult;
    }

    public BHLiveData<Boolean> getLoading() {
        return loading;
    }

    public void startLock(Context context, boolean immediate) {
        // Remembered so the final RideReturnCheckResult is marked immediate.
        isImmediate = immediate;
        // An immediate lock skips the loading indicator; both paths start locating.
        if (immediate) {
            startLocating(context);
        } else {
            showLoading.postValue(true);
            startLocating(context);
        }
    }

    public void startLocating(Context context) {
        // Set before registering the listener so the first callback is acted on.
        waitingLocation = true;
        startLocationUpdates(context);
    }

    private void queryReadyLock(RideLockLatLng latLng, final boolean useLocation) {
        // A current order is required here, since its fields are read unconditionally.
        final HTOrder order = RideOrderManager.getInstance().getCurrentOrder();
        RideReadyLockQueryReq param = new RideReadyLockQueryReq();
        param.bizType = 1; // 固定传1
        param.orderId = order.orderId;
        param.vehicleId = order.bikeId; // vehicleId 取自订单
        param.cityId = AmmoxBizService.getCityService().getCurrentCity().cityId;
        // The timeout path and a Bluetooth failure both arrive with a null latLng, so their query
        // carries no coordinates.
        if (useLocation && latLng != null) {
            param.deviceLng = latLng.longitude;
            param.deviceLat = latLng.latitude;
            param.locationMode = latLng.locationType;
        }
        AmmoxBizService.getKopService().request(param, new KopCallback<RideReturnCheckResult>() {
            @Override
            public void onSuccess(RideReturnCheckResult lockInfo) {
                // Only the first, coordinate-less query can trigger a retry, so there is at most
                // one extra round, and loading stays shown meanwhile. For example, returnType 3
                // retries, while 5 is delivered directly.
                if (!useLocation && isFailureType(lockInfo.returnType) && order.supportsLockLocation()) {
                    // 校验未通过时，获取车锁上报的经纬度后重新查询
                    requestLockLatLng();
                    return;
                }
                if (isImmediate) {
                    lockInfo.immediate = true;
                }
                showLoading.postValue(false);
                lockResult.postValue(lockInfo);
            }

            @Override
            public void onFailure(int errCode, String errMsg) {
                // The error message is shown and no result is posted to lockResult.
                showLoading.postValue(false);
                showErrorMessage(errMsg);
            }
        });
    }

    private void requestLockLatLng() {
        // Reset before arming the timeout so a timeout from an earlier round does not block this
        // one.
        locationTimedOut = false;
        // Armed before the Bluetooth request so a request that never answers still ends through
        // timeoutRunnable.
        postTimeout(timeoutRunnable);
        HTBluetoothManager.getInstance().requestLockLatLng(new LockLatLngCallback() {
            @Override
            public void onSuccess(RideLockLatLng latLng) {
                RideLog.log("RideHTSpikeLockViewModel", "get lock lat lng success, lat: " + latLng.latitude + ", lng: " + latLng.longitude + ", locationType: " + latLng.locationType);
                onLockLatLng(latLng);
            }

            @Override
            public void onFailure(int errorCode, String errorMessage) {
                RideLog.log("RideHTSpikeLockViewModel", "get lock lat lng failure, code: " + errorCode + ", msg: " + errorMessage);
                onLockLatLng(null);
            }
        });
    }

    private void onLockLatLng(RideLockLatLng len) {
        if (locationTimedOut) {
            // The timeout has already sent the final query, so a late answer only reports location
            // error 1.
            showLocationError(1);
        } else {
            // Cancelled first so the timeout cannot send a second query after this one.
            cancelTimeout(timeoutRunnable);
            queryReadyLock(len, true);
            // Coordinates with a zero latitude or longitude are still queried but also flagged
            // with error 2; a null result is not flagged.
            if (len != null && (len.latitude == 0 || len.longitude == 0)) {
                // 经纬度为0的情况，提示经纬度异常
                showLocationError(2);
            }
        }
    }

    private void startLocationUpdates(Context context) {
        DIDILocationUpdateOption option = new DIDILocationUpdateOption();
        option.setModuleKey(getClass().getName());
        option.setInterval(DIDILocationUpdateOption.IntervalMode.HIGH_FREQUENCY);
        RideLocationGetter.getInstance().requestLocationUpdates(context, locationListener, option);
    }

    private void postTimeout(final Runnable timeoutRunnable) {
        HTLockConfig config = ServiceManager.get(HTLockConfig.class);
        // Any pending copy is removed first so only one timeout is ever queued; the delay comes
        // from HTLockConfig.
        UiThreadHandler.removeCallbacks(timeoutRunnable);
        UiThreadHandler.postDelayed(timeoutRunnable, config.getLocationTimeout());
    }

    private void cancelTimeout(Runnable timeoutRunnable) {
        UiThreadHandler.removeCallbacks(timeoutRunnable);
    }

    public void stopLocating(Context context) {
        // This does not cancel an outstanding Bluetooth coordinate request.
        RideLocationGetter.getInstance().removeLocationUpdates(context, locationListener);
        UiThreadHandler.removeCallbacks(timeoutRunnable);
    }

    private boolean isFailureType(int returnType) {
        // Types 0, 1, 5 and 6 count as passing; any other value, such as 2, counts as a failure.
        return !(returnType == 0 || returnType == 1 || returnType == 5 || returnType == 6);
    }
}
