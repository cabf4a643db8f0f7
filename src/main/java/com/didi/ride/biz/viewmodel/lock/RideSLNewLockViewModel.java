/*
 * Runs the lock-and-return flow for the current ride order. A ready-lock query first reports the
 * return type. Depending on that type, the flow may enter a beacon stage that scans nearby
 * Bluetooth beacons while polling the server, or it may first read the lock's own coordinates over
 * Bluetooth and then query again. Results go out through inherited message, lock-result and state
 * live data, and through this class's own trade-id live data. Closing the lock over Bluetooth
 * finishes the order using coordinates saved into the order detail by the last successful
 * ready-lock query. After that, lock status is checked by a three-second poll loop and by a push
 * listener that lives from the constructor to onCleared.
 */
package com.didi.ride.biz.viewmodel.lock;

import android.content.Context;
import android.text.TextUtils;

import androidx.core.util.Consumer;

import com.didi.bike.ammox.biz.BizServices;
import com.didi.bike.ammox.biz.kop.KopCallback;
import com.didi.bike.ammox.tech.TechServices;
import com.didi.bike.ammox.tech.event.DelayedRunnable;
import com.didi.bike.base.BHLiveData;
import com.didi.bike.bluetooth.easyble.EasyBle;
import com.didi.bike.bluetooth.easyble.result.BleError;
import com.didi.bike.bluetooth.easyble.scan.result.ResultCallback;
import com.didi.bike.bluetooth.easyble.scan.result.ScanDevice;
import com.didi.bike.bluetooth.lockkit.task.TaskCallback;
import com.didi.bike.config.ApolloFeatureLoader;
import com.didi.bike.htw.biz.bluetooth.BluetoothController;
import com.didi.bike.htw.biz.config.DivideLockConfig;
import com.didi.bike.htw.biz.trace.TraceConstants;
import com.didi.bike.htw.data.closelock.CloseLockResult;
import com.didi.bike.htw.data.closelock.LockQueryReq;
import com.didi.bike.htw.data.order.HTOrder;
import com.didi.bike.htw.data.order.OrderManager;
import com.didi.bike.htw.data.order.OrderState;
import com.didi.bike.push.PushStatusCallback;
import com.didi.bike.ammox.biz.listener.ValueListener;
import com.didi.bike.utils.JsonUtils;
import com.didi.onecar.base.ActivityStack;
import com.didi.ride.R;
import com.didi.ride.biz.RideLocationHelper;
import com.didi.ride.biz.RideTrace;
import com.didi.ride.biz.callback.CodeCallback;
import com.didi.ride.biz.callback.LockLatLngCallback;
import com.didi.ride.biz.config.BleLatLngConfig;
import com.didi.ride.biz.data.lock.RideBikeBluetoothInfo;
import com.didi.ride.biz.data.lock.RideBleBeaconInfo;
import com.didi.ride.biz.data.lock.RideBleBeaconParam;
import com.didi.ride.biz.data.lock.RideEleFenceInfo;
import com.didi.ride.biz.data.lock.RideLockLatLng;
import com.didi.ride.biz.data.lock.RideReadyLockPollInfoReq;
import com.didi.ride.biz.data.lock.RideReadyLockPollInfoResult;
import com.didi.ride.biz.data.lock.RideReadyLockQueryReq;
import com.didi.ride.biz.data.lock.RideReturnCheckResult;
import com.didi.ride.biz.data.req.RideRMPEndServiceConfirmReq;
import com.didi.ride.biz.data.resp.RideRMPEndServiceConfirmResp;
import com.didi.ride.biz.filter.DeviceNameFilter;
import com.didi.ride.biz.manager.RideCountyIdManager;
import com.didi.ride.biz.manager.RideBikeReturnScanManager;
import com.didi.ride.biz.order.RideOrderManager;
import com.didi.ride.biz.state.lock.RideLockFailureState;
import com.didi.ride.util.RideLog;
import com.didi.sdk.util.collection.CollectionUtils;
import com.didi.sdk.util.HandlerUtils;
import com.didi.sdk.util.ToastHelper;
import com.didichuxing.bigdata.dp.locsdk.DIDILocation;
import com.didichuxing.bigdata.dp.locsdk.LocationErrorInfo;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * 锁车viewModel
 *
 */
@Deprecated
public class RideSLNewLockViewModel extends RideNewLockViewModel {

    /**
     * Receives the trade id fetched after the order is finished, or after finishing it fails with
     * the order-timeout code. Observers read it through getOutTradeId.
     */
    private final BHLiveData<String> outTradeId = newLiveData();

    // -------------------- 蓝牙锁车 & 蓝牙扫beacon -------------------
    private final Map<String, RideBleBeaconInfo> beaconInfoMap = new HashMap<>();
    /**
     * 是否进入蓝牙扫描周围是否存在beacon阶段
     */
    private boolean beaconStage;
    private Runnable scanTimeoutTask;
    /**
     * Name filter for the latest beacon scan, kept so stopBeaconScan can stop it. It stays null
     * until a scan passes the RSSI check, and afterwards it keeps pointing at the most recent
     * scan.
     */
    private DeviceNameFilter beaconScanCallback;

    /**
     * Counts poll requests sent in the current ready-lock polling run. It is reset to 0 in
     * startReadyLockPolling and increased once per pollReadyLockInfo call, right after the request
     * is sent.
     */
    private int readyLockPollCount;
    // -------------------- 蓝牙锁车 & 蓝牙扫beacon -------------------

    // -------------------- 获取锁车经纬度 -------------------
    private boolean locationPending;
    /**
     * true once locating the lock via bluetooth has timed out
     */
    private boolean lockLocationFailed;
    private boolean lockLocationTimedOut;

    /**
     * Posted with the configured locate wait time while the lock's coordinates are being read. If
     * it fires first, it marks the attempt failed so a late Bluetooth result is only traced. It
     * then re-queries with isDeviceLocationValid true but null coordinates. That sends no device
     * position, and it also stops the success branch from asking for coordinates again.
     */
    private Runnable readyLockTimeoutTask = new Runnable() {
        @Override
        public void run() {
            RideLog.log("RideSLNewLockViewModel", "ready lock location timeout");
            lockLocationFailed = true;
            requestReadyLockInfo(null, true);
        }
    };

    /**
     * Marks the lock-location timeout and sends the end-service confirmation without device
     * coordinates.
     */
    private Runnable lockLocationTimeoutTask = new Runnable() {
        @Override
        public void run() {
            RideLog.log("RideSLNewLockViewModel", "lock location timeout");
            lockLocationTimedOut = true;
            confirmEndService(null);
        }
    };

    /**
     * Acts only while locationPending is set. The first location fix, or the first error, clears
     * the flag and sends one ready-lock query without lock coordinates, so both outcomes move the
     * flow forward exactly once.
     */
    private RideLocationHelper.LocationCallback locationListener = new RideLocationHelper.LocationCallback() {
        @Override
        public void onLocationChanged(DIDILocation location) {
            if (locationPending) {
                RideLog.log("RideSLNewLockViewModel", "onLocationChanged");
                locationPending = false;
                requestReadyLockInfo(null, false);
            }
        }

        @Override
        public void onLocationError(int status, LocationErrorInfo error) {
            if (locationPending) {
                RideLog.log("RideSLNewLockViewModel", "onLocationError");
                locationPending = false;
                requestReadyLockInfo(null, false);
            }
        }

        @Override
        public void onStatusUpdate(String address, int confidence, String source) {
        }
    };

    // -------------------- 获取锁车经纬度 -------------------

    // -------------------- 锁车结果静默push -------------------
    private final ValueListener lockResultPushListener = new PushStatusCallback(20101005, "4354", new Consumer<String>() {
        @Override
        public void accept(String s) {
            // Any push matching this listener triggers an immediate lock status check, alongside
            // the three-second poll loop.
            queryLockStatus();
        }
    });
    // -------------------- 锁车结果静默push -------------------

    public RideSLNewLockViewModel() {
        // Registered for the whole lifetime of the view model, so a push can trigger
        // queryLockStatus before startLockResultPolling is ever called. The matching removal is in
        // onCleared.
        BizServices.getOrder().addListener(lockResultPushListener);
    }

    @Override
    protected void onCleared() {
        BizServices.getOrder().removeListener(lockResultPushListener);
        super.onCleared();
    }

    public BHLiveData<String> getOutTradeId() {
        return outTradeId;
    }

    public boolean isBeaconStage() {
        return beaconStage;
    }

    // -------------------- 锁车前询问运营信息 -------------------

    private void requestReadyLockInfo(RideLockLatLng lockLatLng, boolean isDeviceLocationValid) {
        // Without a current order nothing is sent and no live data changes.
        HTOrder order = RideOrderManager.getInstance().getCurrentHtOrder();
        if (order == null) {
            return;
        }
        final RideReadyLockQueryReq query = new RideReadyLockQueryReq();
        query.bizType = 1;
        query.orderId = order.orderId;
        query.vehicleId = order.bikeId;
        query.cityId = BizServices.getLocation().getCity().cityId;
        // Device coordinates are sent only when the caller both vouches for them and supplies
        // them. Otherwise deviceLng and deviceLat keep their defaults, which makes
        // isLockLocationValid false in the success handler.
        if (isDeviceLocationValid && lockLatLng != null) {
            query.deviceLng = lockLatLng.longitude;
            query.deviceLat = lockLatLng.latitude;
            query.locationMode = lockLatLng.locationType;
        }
        // Stage 1 marks the beacon stage. Collected beacons are sent as JSON. The map is keyed by
        // MAC, so each beacon appears once with its latest RSSI. An empty map leaves bleBeaconInfo
        // unset.
        if (beaconStage) {
            query.stage = 1;
            if (!beaconInfoMap.isEmpty()) {
                RideEleFenceInfo eleFenceInfo = new RideEleFenceInfo();
                eleFenceInfo.eleFenceInfo = new ArrayList<>(beaconInfoMap.values());
                query.bleBeaconInfo = JsonUtils.toJson(eleFenceInfo);
            }
        } else {
            query.stage = 0;
        }
        // 蓝牙扫描到的附近车辆信息
        List<RideBikeBluetoothInfo> bleBikeInfoList = RideBikeReturnScanManager.getInstance().getScannedBikes();
        // Nearby bikes from the return scan are attached and traced only when the list is
        // non-empty, and the same happens in confirmEndService.
        if (!CollectionUtils.isEmpty(bleBikeInfoList)) {
            RideTrace.track("qj_didi_riding_bluetoothtransfer_sw");
            query.vehicleBluetoothInfoList = JsonUtils.toJson(bleBikeInfoList);
        }
        BizServices.getKop().request(query, new KopCallback<RideReturnCheckResult>() {
            @Override
            public void onSuccess(RideReturnCheckResult result) {
                RideTrace.createEvent("qj_didi_ready_return_result_bt")
                        .putInt("return_type", result.returnType)
                        .send();

                // The query's own coordinates are stored on the order detail because closeOrder
                // later hands them to finishOrder. Validity needs both to be positive: lng 116.4
                // with lat 0 gives false.
                RideOrderManager.getInstance().getHtwDetail().lockLng = query.deviceLng;
                RideOrderManager.getInstance().getHtwDetail().lockLat = query.deviceLat;
                RideOrderManager.getInstance().getHtwDetail().isLockLocationValid = query.deviceLng > 0 && query.deviceLat > 0;
                RideOrderManager.getInstance().getHtwDetail().returnType = result.returnType;

                // Outside the beacon stage, an enabled beacon param switches into the stage,
                // starts scanning and polling, and returns without publishing. Otherwise, if no
                // lock coordinates were used and the return type is not 0, 1, 5 or 6, the lock's
                // coordinates are fetched first. Example: the location callback's query returns
                // type 3, the lock is located, and the second query (valid true) falls through to
                // publish. Inside the beacon stage, the same fetch happens only when the feature
                // switch is on.
                if (!beaconStage) {
                    if (result.bleBeaconParam != null && result.bleBeaconParam.isEnabled()) {
                        beaconStage = true;
                        messageLiveData.postValue(ActivityStack.getContext().getString(R.string.ride_fixed_parking_area_return_location_confirming));
                        startBeaconScan(result.bleBeaconParam);
                        startReadyLockPolling(result.bleBeaconParam.pollTimes);
                        return;
                    } else if (!isDeviceLocationValid && isUnhandledReturnType(result.returnType)) {
                        postDelayedTask_requestLockLocation();
                        return;
                    }
                } else {
                    // 开关配置开启时，beacon阶段同样先获取锁车经纬度
                    if (ApolloFeatureLoader.loadFeature(BleLatLngConfig.class).isEnabled() && !isDeviceLocationValid && isUnhandledReturnType(result.returnType)) {
                        postDelayedTask_requestLockLocation();
                        return;
                    }
                }

                // Clears the progress message before publishing the final result.
                messageLiveData.postValue(null);

                lockResultLiveData.postValue(result);
                // When the inherited pending flag is set, the already posted result object is
                // marked locked. A return type of 1 also shows the in-parking-spot toast.
                if (pending) {
                    result.isLocked = true;
                    if (result.returnType == 1) {
                        ToastHelper.showShortInfo(ActivityStack.getContext(), R.string.ride_you_already_in_parking_spot);
                    }
                }
            }

            @Override
            public void onFailure(int errorCode, String errorMsg) {
                // Any request failure clears the message, publishes a failed state carrying the
                // server code and message, and shows a toast.
                messageLiveData.postValue(null);
                RideLockFailureState failureState = new RideLockFailureState();
                failureState.failed = true;
                failureState.errorCode = errorCode;
                failureState.errorMessage = errorMsg;
                stateLiveData.postValue(failureState);
                showErrorToast(errorMsg);
            }
        });
    }

    /**
     * Resets the failure flag for this attempt. The timeout is posted before the Bluetooth request
     * so that even an immediate callback can cancel it through onLockLocationResult.
     */
    private void postDelayedTask_requestLockLocation() {
        lockLocationFailed = false;

        postDelayedTask(readyLockTimeoutTask);
        BluetoothController.getInstance().getLatLng(new LockLatLngCallback() {
            @Override
            public void onSuccess(RideLockLatLng latLng) {
                RideLog.log("RideSLNewLockViewModel", "get lock lat lng success, lat: " + latLng.latitude + ", lng: " +
                        latLng.longitude + ", locationType: " + latLng.locationType);
                onLockLocationResult(latLng);
            }

            @Override
            public void onFailure(int errorCode, String errorMsg) {
                RideLog.log("RideSLNewLockViewModel", "get lock lat lng failure, code: " + errorCode +
                        ", msg: " + errorMsg);
                onLockLocationResult(null);
            }
        });
    }

    /**
     * If the timeout already fired, the query was already re-sent, so a late result is only traced
     * as 1. Otherwise the timeout is cancelled and the query is re-sent with these coordinates, or
     * with none after a failure. Coordinates with a zero latitude or longitude are still sent but
     * also traced as 2.
     */
    private void onLockLocationResult(RideLockLatLng latLng) {
        if (lockLocationFailed) {
            traceResult(1);
        } else {
            removeTask(readyLockTimeoutTask);
            requestReadyLockInfo(latLng, true);

            if (latLng != null && (latLng.latitude == 0 || latLng.longitude == 0)) {
                traceResult(2);
            }
        }
    }

    /**
     * Sends the end-service confirmation with the return type stored by the last ready-lock
     * success and optional lock coordinates. On success it publishes a state marked only
     * retryable, without setting failed. On failure it publishes a failed state and shows a toast.
     */
    private void confirmEndService(RideLockLatLng lockLatLng) {
        HTOrder order = RideOrderManager.getInstance().getCurrentHtOrder();
        if (order == null) {
            return;
        }
        RideRMPEndServiceConfirmReq mRequest = new RideRMPEndServiceConfirmReq();
        mRequest.cityId = BizServices.getLocation().getCity().cityId;
        mRequest.countyId = RideCountyIdManager.getInstance().getCountyId();
        mRequest.bizType = 1;
        mRequest.orderId = String.valueOf(order.orderId);
        // 组装ExtendParam信息
        RideRMPEndServiceConfirmReq.EndServiceReturnInfo returnInfo = new RideRMPEndServiceConfirmReq.EndServiceReturnInfo();
        returnInfo.returnType = RideOrderManager.getInstance().getHtwDetail().returnType;
        if (lockLatLng != null) {
            returnInfo.deviceLat = lockLatLng.latitude;
            returnInfo.deviceLng = lockLatLng.longitude;
        }
        // 蓝牙扫描到的附近车辆信息
        List<RideBikeBluetoothInfo> bleBikeInfoList = RideBikeReturnScanManager.getInstance().getScannedBikes();
        if (!CollectionUtils.isEmpty(bleBikeInfoList)) {
            RideTrace.track("qj_didi_riding_bluetoothtransfer_sw");
            returnInfo.nearBluetoothInfoList = JsonUtils.toJson(bleBikeInfoList);
        }
        // The return info travels as a JSON string nested in extendParam, not as separate request
        // fields.
        mRequest.extendParam = JsonUtils.toJson(returnInfo);
        BizServices.getKop().request(mRequest, new KopCallback<RideRMPEndServiceConfirmResp>() {

            @Override
            public void onSuccess(RideRMPEndServiceConfirmResp resp) {
                RideLog.logMessage("RideRMPEndServiceConfirmResp success, status: ");
                RideLockFailureState failureState = new RideLockFailureState();
                failureState.isRetryable = true;
                stateLiveData.postValue(failureState);
            }

            @Override
            public void onFailure(int errorCode, String errorMsg) {
                RideLog.logMessage("closeLock fail, code: " + errorCode + ", msg: " + errorMsg);
                RideLockFailureState failureState = new RideLockFailureState();
                failureState.failed = true;
                failureState.errorCode = errorCode;
                failureState.errorMessage = errorMsg;
                stateLiveData.postValue(failureState);
                showErrorToast(errorMsg);
            }
        });
    }

    /**
     * Closes the lock over Bluetooth. onQueueEmpty is treated as success and finishes the order.
     * Errors are only logged and traced, so no state is published and the caller sees nothing
     * change.
     */
    public void closeLockByBluetooth(final Context context) {
        BluetoothController.getInstance().closeLock(new TaskCallback() {
            @Override
            public void onError(BleError bleError) {
                RideLog.log("RideSLNewLockViewModel", "bt close lock fail, code: " + bleError.code + ", msg: " + bleError.message);
                RideTrace.createEvent("bike_bluetooth_command_fail")
                        .putString("name", "lock")
                        .putString("msg", bleError.detail)
                        .send();
            }

            @Override
            public void onQueueEmpty() {
                RideLog.log("RideSLNewLockViewModel", "bt close lock success");
                RideTrace.track("qj_didi_bluetooth_close_success_bt");
                closeOrder(context);
            }
        });
    }

    /**
     * Registers a provider under a fixed tag, then starts that loop. Each tick, 3000 ms apart,
     * runs one lock status query. The loop runs until stopLockResultPolling or the failure branch
     * of queryLockStatus stops it.
     */
    public void startLockResultPolling() {
        TechServices.getEventService().registerProviderLoop("tag_lock_result", new DelayedRunnable() {
            @Override
            public void run() {
                queryLockStatus();
            }

            @Override
            public long getDelay() {
                return 3000L;
            }
        });
        TechServices.getEventService().startLoop("tag_lock_result");
    }

    public void stopLockResultPolling() {
        TechServices.getEventService().stopLoop("tag_lock_result");
    }

    /**
     * Any earlier ready-lock loop is stopped first, so only one runs under this tag. maxPollCount
     * is captured for every tick of this run. The counter is reset after the loop is started.
     */
    public void startReadyLockPolling(final int maxPollCount) {
        stopReadyLockPolling();

        TechServices.getEventService().registerProviderLoop("tag_ready_lock_info", new DelayedRunnable() {
            @Override
            public void run() {
                pollReadyLockInfo(maxPollCount);
            }

            @Override
            public long getDelay() {
                return 3000L;
            }
        });
        TechServices.getEventService().startLoop("tag_ready_lock_info");

        readyLockPollCount = 0;
    }

    public void stopReadyLockPolling() {
        TechServices.getEventService().stopLoop("tag_ready_lock_info");
    }

    /**
     * Finishes the order with the lock coordinates and validity flag saved by the last successful
     * ready-lock query. 25 is passed through unchanged. Success does nothing here. Of the failure
     * codes, only the order-timeout code leads to fetching the trade id.
     */
    private void closeOrder(Context context) {
        HTOrder order = RideOrderManager.getInstance().getCurrentHtOrder();
        if (order == null) {
            return;
        }
        double endLat = RideOrderManager.getInstance().getHtwDetail().lockLat;
        double endLng = RideOrderManager.getInstance().getHtwDetail().lockLng;
        boolean isLocationValid = RideOrderManager.getInstance().getHtwDetail().isLockLocationValid;
        OrderManager.getInstance().finishOrder(context, order.orderId, new OrderManager.FinishCallback() {
            @Override
            public void onSuccess() {

            }

            @Override
            public void onFail(int errorCode, String errorMsg) {
                if (errorCode == ((TraceConstants.ErrorCode) null).orderTimeout) {
                    requestOutTradeId();
                }
            }
        }, 25, endLat, endLng, isLocationValid);
    }

    /**
     * Publishes the trade id for the current order. A failure is only logged, so observers of
     * outTradeId get no value.
     */
    private void requestOutTradeId() {
        long orderId = RideOrderManager.getInstance().getCurrentHtOrderId();
        OrderManager.getInstance().fetchOutTradeId(orderId, new OrderManager.TradeIdCallback() {
            @Override
            public void onSuccess(String tradeId) {
                outTradeId.postValue(tradeId);
            }

            @Override
            public void onFail(int errorCode, String errorMsg) {
                RideLog.log("RideSLNewLockViewModel", "requestOutTradeId fail, code: " + errorCode + ", msg: " + errorMsg);
            }
        });
    }

    /**
     * One status check for the current order. A lockStatus of 0 stops the poll loop and publishes
     * a failed state with the message, fail type and content. The toast appears only when there is
     * no content to show instead. Otherwise, once orderStatus reaches the FINISH code or beyond,
     * the trade id is fetched. That branch leaves the loop running, so later ticks fetch it again.
     */
    private void queryLockStatus() {
        LockQueryReq request = new LockQueryReq();
        request.orderId = String.valueOf(RideOrderManager.getInstance().getCurrentHtOrderId());
        BizServices.getKop().request(request, new KopCallback<CloseLockResult>() {
            @Override
            public void onSuccess(CloseLockResult result) {
                RideLog.logMessage("queryLockStatus success, lockStatus: " + result.lockStatus + ", orderStatus: " + result.orderStatus);
                if (result.lockStatus == 0) {
                    stopLockResultPolling();
                    RideLockFailureState failureState = new RideLockFailureState();
                    failureState.failed = true;
                    failureState.errorMessage = result.message;
                    failureState.failCode = result.failType;
                    failureState.failedContent = result.content;
                    stateLiveData.postValue(failureState);
                    if (result.content == null) {
                        showErrorToast(result.message);
                    }
                } else if (result.orderStatus >= OrderState.FINISH.code) {
                    requestOutTradeId();
                }
            }

            @Override
            public void onFailure(int errorCode, String errorMsg) {
                RideLog.logMessage("queryLockStatus fail, code: " + errorCode + ", msg: " + errorMsg);
            }
        });
    }

    /**
     * An active-polling answer ends the ready-lock stage at once. A non-active answer or an error
     * ends it only once the counter reaches maxPollCount. The counter is increased right after
     * sending. With maxPollCount 3, the third request brings it to 3, so a non-active answer
     * arriving after that completes the stage.
     */
    private void pollReadyLockInfo(final int maxPollCount) {
        RideReadyLockPollInfoReq request = new RideReadyLockPollInfoReq();
        request.orderId = RideOrderManager.getInstance().getCurrentHtOrderId();
        BizServices.getKop().request(request, new KopCallback<RideReadyLockPollInfoResult>() {
            @Override
            public void onSuccess(RideReadyLockPollInfoResult result) {
                if (result.isPollingActive()) {
                    completeReadyLock();
                } else {
                    completeIfPollExhausted(maxPollCount);
                }
            }

            @Override
            public void onFailure(int errorCode, String errorMsg) {
                completeIfPollExhausted(maxPollCount);
            }
        });

        readyLockPollCount++;
    }

    // ---------------- common methods ----------------

    private void postDelayedTask(Runnable runnable) {
        // The wait time is read from remote config on every post. Removing the runnable first
        // makes a re-post restart the delay instead of leaving two timeouts pending.
        DivideLockConfig config = ApolloFeatureLoader.loadFeature(DivideLockConfig.class);
        HandlerUtils.removeCallbacks(runnable);
        HandlerUtils.postDelayed(runnable, config.getLocateWaitTime());
    }

    private void removeTask(Runnable runnable) {
        HandlerUtils.removeCallbacks(runnable);
    }

    // ---------------- common methods ----------------

    public void release(Context context) {
        // Starts a location request whose callback sends a ready-lock query only while
        // locationPending is set. It then cancels the pending timeout runnables so none of them
        // fires after this point.
        RideLocationHelper.getInstance().requestLocation(context, locationListener);

        HandlerUtils.removeCallbacks(readyLockTimeoutTask);
        HandlerUtils.removeCallbacks(lockLocationTimeoutTask);
        HandlerUtils.removeCallbacks(scanTimeoutTask);
    }

    // -------------------- 蓝牙扫beacon -------------------

    private void startBeaconScan(final RideBleBeaconParam beaconParam) {
        // Clears the previous scan and beacons, then reads RSSI for up to 3000 ms. A status at or
        // below distanceRssi ends here with no scan, and a failed read does nothing. That leaves
        // the poll loop started alongside it to end the stage.
        stopBeaconScan();
        beaconInfoMap.clear();
        BluetoothController.getInstance().readRssi(3000L, new CodeCallback() {
            @Override
            public void onStatus(int status) {
                // RSSI in a threshold, then scan ble beacon
                if (status <= beaconParam.distanceRssi) {
                    RideLog.logDebug("RideSLNewLockViewModel", "rssi is <= distanceRssi");
                    return;
                }
                // The scan lasts as long as the poll loop's ticks: pollTimes 5 gives 5 × 3000 =
                // 15000 ms.
                long scanTime = beaconParam.pollTimes * 3000L;
                beaconScanCallback = new DeviceNameFilter(beaconParam.bleBeaconName);
                beaconScanCallback.setListener(new ResultCallback<ScanDevice>() {
                    @Override
                    public void onTimeout() {

                    }

                    @Override
                    public void onResult(ScanDevice scanDevice) {
                        // Devices without a device object or MAC address are skipped, since the
                        // MAC is the map key.
                        if (scanDevice == null || scanDevice.getDevice() == null) {
                            return;
                        }
                        String macAddress = scanDevice.getDevice().getAddress();
                        if (TextUtils.isEmpty(macAddress)) {
                            return;
                        }
                        RideBleBeaconInfo beaconInfo = new RideBleBeaconInfo();
                        beaconInfo.beaconMAC = macAddress;
                        beaconInfo.beaconName = scanDevice.getDevice().getName();
                        beaconInfo.beaconRssi = scanDevice.getRssi();
                        RideLog.log("RideSLNewLockViewModel", "beaconMAC: " + beaconInfo.beaconMAC +
                                ", beaconName: " + beaconInfo.beaconName + ", beaconRssi: " +
                                beaconInfo.beaconRssi);
                        // A beacon seen again replaces its entry, so the map size counts distinct
                        // beacons.
                        beaconInfoMap.put(macAddress, beaconInfo);
                        // In passive scan mode, reaching scanNum distinct beacons ends the stage
                        // early without waiting for polling. Later results can trigger this again,
                        // and each trigger sends another query.
                        if (beaconParam.isPassiveScan() && beaconInfoMap.size() >= beaconParam.scanNum) {
                            completeReadyLock();
                        }
                    }

                    @Override
                    public void onError(BleError bleError) {

                    }
                });
                beaconInfoMap.clear();
                EasyBle.startTimedScan(beaconScanCallback, scanTime);
                RideLog.log("RideSLNewLockViewModel", "start scan ble beacon");
            }

            @Override
            public void onFailure(int errorCode, String errorMsg) {

            }
        });
    }

    public void stopBeaconScan() {
        RideLog.log("RideSLNewLockViewModel", "stop scan ble beacon");
        // Null before the first scan passes the RSSI check. Later calls stop the most recent
        // filter.
        if (beaconScanCallback != null) {
            EasyBle.stopScan(beaconScanCallback);
        }
    }

    /**
     * Stops scanning and polling, then re-queries. beaconStage stays true, so this query sends
     * stage 1 with the collected beacons, and its success branch skips entering the beacon stage
     * again.
     */
    private void completeReadyLock() {
        stopBeaconScan();
        stopReadyLockPolling();
        requestReadyLockInfo(null, false);
    }

    private void completeIfPollExhausted(int maxPollCount) {
        // With maxPollCount 3, counts 1 and 2 keep polling; at 3 the stage ends.
        if (readyLockPollCount >= maxPollCount) {
            completeReadyLock();
        }
    }

    /**
     * True for any return type other than 0, 1, 5 and 6. Callers fetch lock coordinates first only
     * for those types, and only when no coordinates were used yet.
     */
    private boolean isUnhandledReturnType(int returnType) {
        return returnType != 0 && returnType != 1 && returnType != 5 && returnType != 6;
    }
    // -------------------- 蓝牙扫beacon -------------------
}
