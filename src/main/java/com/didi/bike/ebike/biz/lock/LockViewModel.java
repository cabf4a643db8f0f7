/*
 * Drives the ride-return and lock flow for the order held by BHOrderManager, and publishes each
 * outcome through LiveData fields the view observes. confirmReturn reports where the bike stands
 * and saves the return place type on the order. requestLock sends that type, plus the POI name
 * fetched along the way, and stores the device id and key on the order. scanAndConnectLock uses
 * that id and key to lock the bike over Bluetooth and then fetch a lock report. Meanwhile a
 * polling task and a one-shot timer query the lock status until a final state, the deadline or a
 * report arrives.
 */
package com.didi.bike.ebike.biz.lock;

import android.content.Context;
import android.os.Bundle;
import android.text.TextUtils;

import androidx.core.content.ContextCompat;

import com.didi.bike.ammox.AmmoxDataCallback;
import com.didi.bike.ammox.biz.AmmoxBizService;
import com.didi.bike.ammox.biz.kop.HttpCallback;
import com.didi.bike.ammox.biz.location.LocationInfo;
import com.didi.bike.ammox.biz.location.LocationService;
import com.didi.bike.ammox.biz.location.POIInfo;
import com.didi.bike.ammox.tech.AmmoxTechService;
import com.didi.bike.base.BHLiveData;
import com.didi.bike.base.BaseViewModel;
import com.didi.bike.bluetooth.easyble.EasyBle;
import com.didi.bike.bluetooth.easyble.constant.BleResponse;
import com.didi.bike.bluetooth.easyble.scanner.model.BleScanCallback;
import com.didi.bike.bluetooth.lockkit.lock.tbit.TbitLock;
import com.didi.bike.bluetooth.lockkit.lock.tbit.request.TbitScanRequest;
import com.didi.bike.bluetooth.lockkit.task.OnTasksListener;
import com.didi.bike.ebike.biz.home.BikeConfigManager;
import com.didi.bike.ebike.biz.lock.model.InParkingSpotModel;
import com.didi.bike.ebike.biz.lock.model.LockModel;
import com.didi.bike.ebike.biz.lock.model.OutOfSpotModel;
import com.didi.bike.ebike.constant.BHTrace;
import com.didi.bike.ebike.data.lock.Lock;
import com.didi.bike.ebike.data.lock.LockConfirm;
import com.didi.bike.ebike.data.lock.LockFailInfo;
import com.didi.bike.ebike.data.lock.LockConfirmReq;
import com.didi.bike.ebike.data.lock.LockReport;
import com.didi.bike.ebike.data.lock.LockReportReq;
import com.didi.bike.ebike.data.lock.LockReq;
import com.didi.bike.ebike.data.lock.LockStatus;
import com.didi.bike.ebike.data.lock.LockStatusReq;
import com.didi.bike.ebike.data.order.BHOrder;
import com.didi.bike.ebike.data.order.BHOrderManager;
import com.didi.bike.utils.SpanUtil;
import com.didi.ride.R;

import java.util.Timer;
import java.util.TimerTask;

public class LockViewModel extends BaseViewModel {

    private static final String logTag = "";
    private static final String EMPTY_STRING = "";

    /**
     * Posted by confirmReturn when the bike is in a spot or in a return area, or when the request
     * fails with an error code not mapped to lockModel.
     */
    private BHLiveData<InParkingSpotModel> inParkingSpot = createLiveData();
    /**
     * Posted by confirmReturn when the bike is neither in a parking spot nor in a return area, and
     * carries the dispatch fee details.
     */
    private BHLiveData<OutOfSpotModel> outOfSpot = createLiveData();
    private BHLiveData<OutOfSpotModel> outOfSpotSecondary = createLiveData();
    /**
     * Shared by confirmReturn failures and by requestLock results; observers tell the cases apart
     * by which flag is set.
     */
    private BHLiveData<LockModel> lockModel = createLiveData();
    /**
     * Final result of lock-status polling; null means the deadline query failed.
     */
    private BHLiveData<LockStatus> lockStatus = createLiveData();
    /**
     * Posted after a Bluetooth lock succeeds, or null if the report request failed.
     */
    private BHLiveData<LockReport> lockReport = createLiveData();
    /**
     * Only confirmReturn touches this; it is true while its request is in flight.
     */
    private BHLiveData<Boolean> loading = createLiveData();

    private TbitLock lock;
    /**
     * One-shot deadline timer; each scheduleLockStatusCheck replaces it and cancelTimer clears it.
     */
    private Timer timer;
    /**
     * Name from the last successful fetchPoi, null until one succeeds, and sent as-is by
     * requestLock.
     */
    private String poiName;

    public BHLiveData<InParkingSpotModel> getInParkingSpot() {
        return inParkingSpot;
    }

    public BHLiveData<OutOfSpotModel> getOutOfSpot() {
        return outOfSpot;
    }

    public BHLiveData<LockStatus> getLockStatus() {
        return lockStatus;
    }

    public BHLiveData<LockReport> getLockReport() {
        return lockReport;
    }

    public BHLiveData<LockModel> getLockModel() {
        return lockModel;
    }

    public BHLiveData<OutOfSpotModel> getOutOfSpotSecondary() {
        return outOfSpotSecondary;
    }

    public BHLiveData<Boolean> getLoading() {
        return loading;
    }

    /**
     * Asks the server whether the bike can be returned where it stands. The POI lookup starts
     * alongside so that requestLock can later send a place name, but nothing here waits for it to
     * finish.
     */
    public void confirmReturn(final Context context) {
        fetchPoi(context);

        LockConfirmReq req = new LockConfirmReq();
        req.cityId = AmmoxBizService.getLocService().getCurrentCity().cityId;
        req.bikeId = BHOrderManager.getInstance().getOrder().bikeId;
        req.orderId = BHOrderManager.getInstance().getOrderId();
        req.spotId = BHOrderManager.getInstance().getOrder().spotId;
        AmmoxBizService.getHttpService().request(req, new HttpCallback<LockConfirm>() {
            @Override
            public void onSuccess(LockConfirm response) {
                // order_elapse is 0 when the order has elapsed and 1 otherwise; the failure path
                // below sends 2.
                BHTrace.event("ebike_p_riding_return_ck")
                        .put("vehicleLat", BHOrderManager.getInstance().getOrder().vehicleLat)
                        .put("vehicleLng", BHOrderManager.getInstance().getOrder().vehicleLng)
                        .put("order_elapse", response.isOrderElapsed() ? 0 : 1)
                        .put("return_type", response.returnPlaceType)
                        .send(context);
                // Saved on the shared order so requestLock can send it as the return type when
                // isParked is false.
                BHOrderManager.getInstance().getOrder().returnPlaceType = response.returnPlaceType;
                boolean isInParkingSpot = response.isInParkingSpot();
                if (isInParkingSpot) {
                    InParkingSpotModel inParkingSpotModel = new InParkingSpotModel();
                    inParkingSpotModel.orderElapsed = response.isOrderElapsed();
                    inParkingSpotModel.inParkingSpot = true;
                    inParkingSpotModel.inReturnArea = false;
                    inParkingSpot.postValue(inParkingSpotModel);
                } else {
                    // In a return area but not in a spot: this goes through the same inParkingSpot
                    // LiveData, and inReturnArea tells observers which case it is.
                    if (response.isInReturnArea()) {
                        InParkingSpotModel inParkingSpotModel = new InParkingSpotModel();
                        inParkingSpotModel.orderElapsed = response.isOrderElapsed();
                        inParkingSpotModel.inParkingSpot = false;
                        inParkingSpotModel.inReturnArea = true;
                        inParkingSpot.postValue(inParkingSpotModel);
                        loading.setValue(false);
                        // Because this branch returns early, it clears loading itself; otherwise
                        // the shared setValue below would be skipped.
                        return;
                    }

                    OutOfSpotModel model = new OutOfSpotModel();
                    model.actualDispatchFee = response.actualDispatchFee;
                    model.dispatchFeeText = SpanUtil.highlight((CharSequence) response.dispatchFeeDesc,
                            ContextCompat.getColor(context, R.color.ride_color_FC9153));
                    model.title = response.notInParkingSpotTitle;
                    model.returnButtonText = response.notInParkingSpotReturnButtonText;
                    model.feeFreeReason = response.dispatchFeeFreeReason;
                    model.dispatchFeeType = response.dispatchFeeType;
                    model.returnPlaceType = response.returnPlaceType;
                    model.orderElapsed = response.isOrderElapsed();
                    outOfSpot.postValue(model);
                }
                loading.setValue(false);
            }

            @Override
            public void onFail(int errCode, String errMsg) {
                BHTrace.event("ebike_p_riding_return_ck")
                        .put("vehicleLat", BHOrderManager.getInstance().getOrder().vehicleLat)
                        .put("vehicleLng", BHOrderManager.getInstance().getOrder().vehicleLng)
                        .put("order_elapse", 2)
                        .send(context);
                // Three error codes map to lockModel flags (expired order, bike in use, bike
                // unavailable); any other error goes to inParkingSpot with error set and the
                // server message.
                if (errCode == 880015) {
                    LockModel model = new LockModel();
                    model.orderExpired = true;
                    lockModel.postValue(model);
                } else if (errCode == 880044) {
                    LockModel model = new LockModel();
                    model.bikeInUse = true;
                    lockModel.postValue(model);
                } else if (errCode == 880027) {
                    LockModel model = new LockModel();
                    model.bikeUnavailable = true;
                    lockModel.postValue(model);
                } else {
                    InParkingSpotModel inParkingSpotModel = new InParkingSpotModel();
                    inParkingSpotModel.inReturnArea = false;
                    inParkingSpotModel.error = true;
                    inParkingSpotModel.errorMessage = errMsg;
                    inParkingSpot.postValue(inParkingSpotModel);
                }
                loading.setValue(false);
            }
        });
        // Every branch of both callbacks sets this back to false.
        loading.setValue(true);
    }

    /**
     * Looks up the last known location as a POI and caches its name in poiName. When the location
     * is invalid it does nothing, so any earlier name stays. Failures are only logged.
     */
    public void fetchPoi(final Context context) {
        LocationInfo locationInfo = AmmoxBizService.getLocService().getLastLocation();
        if (!locationInfo.isValid()) {
            return;
        }
        LocationService.POIParam poiParam = new LocationService.POIParam();
        poiParam.callerId = "";
        poiParam.bizId = 363;
        poiParam.lat = locationInfo.lat;
        poiParam.lng = locationInfo.lng;
        AmmoxBizService.getLocService().fetchPoiInfo(context, poiParam, new AmmoxDataCallback<POIInfo>() {
            @Override
            public void onSuccess(POIInfo data) {
                poiName = data.name;
                AmmoxTechService.getLogService().debug(logTag, "" + poiName);
            }

            @Override
            public void onFail(int errCode, String errMsg) {
                AmmoxTechService.getLogService().debug(logTag, "fetch poi errCode " + errCode);
            }
        });
    }

    /**
     * Asks the server to lock the order's bike. When isParked is true the return type is -1;
     * otherwise it is the type confirmReturn saved on the order. On success the device key, id and
     * type are written onto the order for scanAndConnectLock.
     */
    public void requestLock(final Context context, boolean isParked) {
        final BHOrder order = BHOrderManager.getInstance().getOrder();

        LockReq req = new LockReq();
        req.cityId = AmmoxBizService.getLocService().getCurrentCity().cityId;
        req.bikeId = order.bikeId;
        req.orderId = order.orderId;
        if (isParked) {
            req.returnType = -1;
        } else {
            req.returnType = order.returnPlaceType;
        }
        req.parkingSpotReturnScene = order.parkingSpotReturnScene;
        req.spotId = order.spotId;
        req.poi = poiName;
        AmmoxBizService.getHttpService().request(req, new HttpCallback<Lock>() {
            @Override
            public void onSuccess(Lock response) {
                LockModel model = new LockModel();
                order.deviceKey = response.key;
                order.deviceId = response.deviceId;
                order.deviceType = response.type;
                model.succeeded = true;
                model.lockInfo = response;
                lockModel.postValue(model);
            }

            @Override
            public void onFail(int errCode, String errMsg) {
                LockModel model = new LockModel();
                // 880046 is posted as succeeded=false with the message, 880015 as an expired
                // order, and anything else as a generic error using the error fields inherited
                // from BaseErrorModel.
                if (errCode == 880046) {
                    model.succeeded = false;
                    model.errorMessage = errMsg;
                    lockModel.postValue(model);
                } else if (errCode == 880015) {
                    model.orderExpired = true;
                    lockModel.postValue(model);
                } else {
                    model.error = true;
                    model.errorMessage = errMsg;
                    lockModel.postValue(model);
                }
            }
        });
    }

    /**
     * Registers a task under tag_loop_lock_status with a 1000 ms argument; each run polls with
     * timer=false. scheduleLockStatusCheck starts it and stopLoopLockStatus cancels it, both by
     * the same tag.
     */
    public void startLoopLockStatus(final Context context) {
        AmmoxTechService.getThreadService().schedule("tag_loop_lock_status", new Runnable() {
            @Override
            public void run() {
                fetchLockStatus(context, false);
            }
        }, 1000L, true);
    }

    /**
     * Arms the deadline and starts polling. Any earlier timer is cancelled first, so only one
     * deadline is pending. The delay is the city's lockStatusCheckTimeout times 1000 (e.g. 15
     * gives 15000 ms); when it ends, one final query runs with timer=true.
     */
    public void scheduleLockStatusCheck(final Context context) {
        if (timer != null) {
            timer.cancel();
            timer.purge();
            timer = null;
        }
        timer = new Timer();
        timer.schedule(new TimerTask() {

            @Override
            public void run() {
                AmmoxTechService.getLogService().debug("morning", "run");
                fetchLockStatus(context, true);
            }
        }, BikeConfigManager.getInstance().getCityConfig(context).lockStatusCheckTimeout * 1000);
        AmmoxTechService.getThreadService().start("tag_loop_lock_status");
        AmmoxTechService.getLogService().debug("morning",
                "run time " + BikeConfigManager.getInstance().getCityConfig(context).lockStatusCheckTimeout);
    }

    /**
     * Cancels a pending deadline without touching the polling task; with no timer it does nothing.
     */
    public void cancelTimer() {
        if (timer != null) {
            timer.cancel();
            timer.purge();
            timer = null;
        }
    }

    /**
     * Cancels the polling task by its tag; fetchLockStatus and fetchLockReport call this once they
     * have a final answer.
     */
    public void stopLoopLockStatus(Context context) {
        AmmoxTechService.getThreadService().cancel("tag_loop_lock_status");
    }

    /**
     * Locks the bike over Bluetooth with the device id and key that requestLock stored, and
     * returns at once if either is empty. The scan for that lock is bounded by the 10000 argument.
     */
    public void scanAndConnectLock(final Context context) {
        final BHOrder order = BHOrderManager.getInstance().getOrder();
        if (TextUtils.isEmpty(order.deviceId) || TextUtils.isEmpty(order.deviceKey)) {
            return;
        }

        Bundle bundle = new Bundle();
        bundle.putString("ble_id", BHOrderManager.getInstance().getOrder().deviceId);
        bundle.putString("encrypt_key", BHOrderManager.getInstance().getOrder().deviceKey);

        final TbitScanRequest scanRequest = new TbitScanRequest(bundle);
        scanRequest.setScanCallback(new BleScanCallback<TbitLock>() {
            @Override
            public void onScanFailed(BleResponse response) {
                BleResponse failure = BleResponse.FAILURE;
            }

            @Override
            public void onDeviceFound(TbitLock bleDevice) {
                // Scanning stops as soon as the lock is found and before its tasks run.
                EasyBle.stopScan(scanRequest);
                runBleTasks(bleDevice, context);
            }

            @Override
            public void onScanStopped() {
            }
        });
        EasyBle.startScan(scanRequest, 10000L);
    }

    /**
     * Runs the lock's task sequence. Success or failure, the connection is closed afterwards, but
     * only success requests the lock report.
     */
    private void runBleTasks(final TbitLock bleEBike, final Context context) {
        bleEBike.runLockTasks(new OnTasksListener() {
            @Override
            public void onFail(BleResponse response) {
                if (bleEBike != null) {
                    bleEBike.disconnect();
                }
            }

            @Override
            public void onSuccess() {
                fetchLockReport(context);
                if (bleEBike != null) {
                    bleEBike.disconnect();
                }
            }
        });
    }

    /**
     * Queries the lock status once. With timer false (polling), it posts a result and stops
     * polling only when the lock is locked or unlocked; other states and failures leave polling
     * running. With timer true (the deadline), polling always stops and the result is posted, or
     * null on failure. Neither path cancels the one-shot timer.
     */
    public void fetchLockStatus(final Context context, boolean timer) {
        LockStatusReq req = new LockStatusReq();
        req.bikeId = BHOrderManager.getInstance().getOrder().bikeId;
        req.orderId = BHOrderManager.getInstance().getOrderId();
        AmmoxBizService.getHttpService().request(req, new HttpCallback<LockFailInfo>() {
            @Override
            public void onSuccess(LockFailInfo info) {
                LockStatus response = LockStatus.from(info);
                if (timer) {
                    if (response.isLocking()) {
                        // At the deadline, a status that is still locking is rewritten to
                        // oprStatus 3 before posting.
                        response.oprStatus = 3;
                    }
                    stopLoopLockStatus(context);
                    lockStatus.postValue(response);
                } else {
                    boolean isLocked = response.isLocked();
                    boolean isUnlocked = response.isUnlocked();
                    if (isLocked || isUnlocked) {
                        stopLoopLockStatus(context);
                        lockStatus.postValue(response);
                    }
                }
            }

            @Override
            public void onFail(int errCode, String errMsg) {
                if (timer) {
                    stopLoopLockStatus(context);
                    lockStatus.postValue(null);
                }
            }
        });
    }

    /**
     * Fetches the report after a Bluetooth lock. Success also stops polling; failure posts null
     * but leaves polling running.
     */
    public void fetchLockReport(final Context context) {
        LockReportReq req = new LockReportReq();
        req.bikeId = BHOrderManager.getInstance().getOrder().bikeId;
        req.cityId = AmmoxBizService.getLocService().getCurrentCity().cityId;
        req.orderId = BHOrderManager.getInstance().getOrderId();
        AmmoxBizService.getHttpService().request(req, new HttpCallback<LockReport>() {
            @Override
            public void onSuccess(LockReport response) {
                stopLoopLockStatus(context);
                lockReport.postValue(response);
            }

            @Override
            public void onFail(int errCode, String errMsg) {
                lockReport.postValue(null);
            }
        });
    }
}
