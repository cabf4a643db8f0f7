/*
 * Drives the e-bike return and lock flow and reports each outcome to the UI through LiveData
 * fields. confirmReturn asks the server whether the order can be returned here, then chooses among
 * a Bluetooth prompt, a road spike poll loop, a delayed second confirmation, or a success, error
 * or return-check result. endService then asks the server to end the service, and its result can
 * carry Bluetooth data that lockByBluetooth uses to scan for the lock and send a lock or settings
 * command; when the command succeeds, finishService closes the order. Lock status is tracked by a
 * push listener, a registered array loop and a one-shot Timer, and the Timer runs the final check.
 * Asynchronous callbacks fill poiName, lockFailType and fields on the shared order, and later
 * requests read them.
 */
package com.didi.ride.biz.viewmodel.lock;

import android.content.Context;
import android.os.Build;
import android.os.Bundle;
import android.os.SystemClock;
import android.text.TextUtils;

import androidx.core.util.Consumer;

import com.didi.bike.ammox.ResultCallback;
import com.didi.bike.ammox.biz.BizServices;
import com.didi.bike.ammox.biz.kop.KopCallback;
import com.didi.bike.ammox.biz.listener.ValueListener;
import com.didi.bike.ammox.biz.location.CityInfo;
import com.didi.bike.ammox.biz.location.LocationInfo;
import com.didi.bike.ammox.biz.location.LocationService;
import com.didi.bike.ammox.tech.TechServices;
import com.didi.bike.base.BHLiveData;
import com.didi.bike.bluetooth.easyble.EasyBle;
import com.didi.bike.bluetooth.easyble.result.BleError;
import com.didi.bike.bluetooth.lockkit.task.BleTask;
import com.didi.bike.bluetooth.lockkit.task.TaskCallback;
import com.didi.bike.bluetooth.lockkit.lock.command.TbitLock;
import com.didi.bike.bluetooth.lockkit.lock.command.payload.LockPayload;
import com.didi.bike.bluetooth.lockkit.lock.command.scan.ScanRequest;
import com.didi.bike.config.ApolloFeatureLoader;
import com.didi.bike.ebike.biz.home.BikeConfigManager;
import com.didi.bike.ebike.data.lock.LockConfirmReq;
import com.didi.bike.ebike.data.lock.LockDispatchInfo;
import com.didi.bike.ebike.data.lock.LockEmptyInfo;
import com.didi.bike.ebike.data.lock.LockFailInfo;
import com.didi.bike.ebike.data.lock.LockSignalInfo;
import com.didi.bike.ebike.data.lock.LockStatusInfo;
import com.didi.bike.ebike.data.lock.LockStatusReq;
import com.didi.bike.ebike.data.lock.ReadyLockPollInfoReq;
import com.didi.bike.ebike.data.order.BHOrder;
import com.didi.bike.ebike.trace.EbikeTrace;
import com.didi.bike.htw.biz.config.RetryLockConfirmConfig;
import com.didi.bike.htw.biz.location.BleScanUploader;
import com.didi.bike.push.PushStatusCallback;
import com.didi.bike.utils.JsonUtils;
import com.didi.ride.R;
import com.didi.ride.biz.RideTrace;
import com.didi.ride.biz.config.RoadSpikeConfig;
import com.didi.ride.biz.data.bluetooth.RideBluetoothInfo;
import com.didi.ride.biz.data.lock.RideReturnCheckResult;
import com.didi.ride.biz.data.req.RideRMPEndServiceConfirmReq;
import com.didi.ride.biz.data.req.RideRMPServiceFinish;
import com.didi.ride.biz.data.resp.RideRMPEndServiceConfirmResp;
import com.didi.ride.biz.manager.RideCountyIdManager;
import com.didi.ride.biz.manager.RideEBikeReturnScanManager;
import com.didi.ride.biz.order.RideOrderManager;
import com.didi.ride.biz.state.lock.RideLockFailureState;
import com.didi.ride.biz.state.lock.RideLockInfo;
import com.didi.ride.biz.state.lock.RideLockStatus;
import com.didi.ride.util.RideBizUtil;
import com.didi.ride.util.RideLog;
import com.didi.sdk.util.HandlerUtils;
import com.didi.sdk.util.ToastHelper;
import com.didi.sdk.util.collection.CollectionUtils;

import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Timer;
import java.util.TimerTask;

/**
 * Extends RideLockViewModel. Alongside its own four LiveData outputs it posts to inherited ones
 * (loading, success, error, result, lock data, confirm) and reads the inherited timedOut, lockInfo
 * and returningInProgress state.
 */
@Deprecated
public class RideBHLockViewModel extends RideLockViewModel {

    /**
     * Delay steps handed to the event service's array loop under tag_loop_lock_status; the gaps
     * grow from 1000 to 4000 as polling goes on.
     */
    private static final long[] pollIntervals = {1000, 2000, 2000, 2000, 2000, 4000};
    /**
     * Number of pollReadyLock calls since startRoadSpikeLoop reset it; retryRoadSpikeCheck
     * compares it with RoadSpikeConfig's max poll count. Because the increment follows the request
     * call, a callback that runs later sees a count that includes its own poll.
     */
    private int roadSpikeRetries;
    /**
     * One-shot timer created by startLockStatusTimer for the final refreshLockStatus(true); null
     * whenever no final check is scheduled.
     */
    private Timer pollTimer;
    /**
     * failType from the latest successful lock status response, starting at 0; endService sends it
     * only when its retryCount argument is true.
     */
    private int lockFailType;
    /**
     * Address name from the latest successful reverse geocode; it stays null until one succeeds,
     * and endService sends it as endName either way.
     */
    private String poiName;

    /**
     * Receives the LockFailInfo that ends status polling: the final check's answer, or an earlier
     * one whose oprStatus is one or two.
     */
    private final BHLiveData<LockFailInfo> lockStatusData = newLiveData();
    /**
     * Gets a new LockEmptyInfo when finishService succeeds and null when it fails, so observers
     * must handle null.
     */
    private final BHLiveData<LockEmptyInfo> finishData = newLiveData();
    //需要开启蓝牙才能还车时通知界面
    private final BHLiveData<Boolean> confirmData = newLiveData();
    /**
     * Posted by confirmReturn only when the response has a nonzero parkingSpotReturnScene.
     */
    private final BHLiveData<RideReturnCheckResult> returnResultData = newLiveData();
    //为true时允许一次延迟后重新确认还车
    private boolean returnInProgress = true;

    /**
     * Registered on the order service for the lifetime of this view model. Any payload it receives
     * is cast to String and then ignored, and a non-final refreshLockStatus runs.
     */
    private final ValueListener lockCallback = new PushStatusCallback(
            10200002, "4353",
            new Consumer() {
                @Override
                public void accept(Object o) {
                    onSignal((String) o);
                }

                public void onSignal(String s) {
                    refreshLockStatus(false);
                }
            });


    /**
     * Paired with the removal in onCleared, so the listener does not outlive the view model.
     */
    public RideBHLockViewModel() {
        BizServices.getOrder().addListener(lockCallback);
    }

    @Override
    protected void onCleared() {
        BizServices.getOrder().removeListener(lockCallback);
        super.onCleared();
    }

    public BHLiveData<LockFailInfo> getLockStatusData() {
        return lockStatusData;
    }

    public BHLiveData<LockEmptyInfo> getFinishData() {
        return finishData;
    }

    public BHLiveData<Boolean> getConfirmData2() {
        return confirmData;
    }

    public BHLiveData<RideReturnCheckResult> getReturnResultData() {
        return returnResultData;
    }

    /**
     * Loads RetryLockConfirmConfig again on every call, so a changed config takes effect at the
     * next confirmation.
     */
    private boolean isRoadSpikeEnabled() {
        return ApolloFeatureLoader.loadFeature(RetryLockConfirmConfig.class).isEnabled();
    }

    /**
     * Delay passed to HandlerUtils.postDelayed before confirmReturn runs its second confirmation.
     */
    private int getRoadSpikeDelay() {
        return ApolloFeatureLoader.loadFeature(RetryLockConfirmConfig.class).getDelay();
    }

    /**
     * locked makes this call start a timeout instead of the loading state, and it holds a success
     * or error result in lockInfo until timedOut is set. A false retry sends returnType 1 and
     * rules out the road spike loop.
     */
    public void confirmReturn(final Context context, final boolean locked, final boolean retry) {
        final BHOrder order = RideOrderManager.getInstance().getEbikeOrder();
        if (order == null) {
            return;
        }

        // The reverse geocode runs alongside this confirmation, so poiName is usually ready by the
        // time endService sends it.
        fetchPoiName(context);
        LockConfirmReq req = new LockConfirmReq();
        req.cityId = BizServices.getLocation().getCityInfo().cityId;
        req.bikeId = order.bikeId;
        req.orderId = order.orderId;
        req.spotId = order.spotId;
        // returnType is set to 1 only on a first, non-retry confirmation; a retry leaves the
        // request's default value.
        if (!retry) {
            req.returnType = 1;
        }
        // Nearby scanned locks are sent as a JSON string, and only when the list is not empty.
        List<LockSignalInfo> list = RideEBikeReturnScanManager.getInstance().getScannedLocks();
        if (!CollectionUtils.isEmpty(list)) {
            RideTrace.track("qj_didi_riding_bluetoothtransfer_sw");
            req.vehicleBluetoothInfoList = JsonUtils.toJson(list);
        }

        // The request is asynchronous, so the returningInProgress and timeout updates after this
        // call run before the response arrives.
        BizServices.getKop().request(req, new KopCallback<LockDispatchInfo>() {
            @Override
            public void onSuccess(LockDispatchInfo item) {
                RideTrace.createEvent("qj_didi_ready_return_result_bt")
                        .put("return_type", item.returnPlaceType)
                        .send();
                EbikeTrace.create("ebike_p_riding_return_ck")
                        .put("vehicleLat", order.vehicleLat)
                        .put("vehicleLng", order.vehicleLng)
                        .put("order_elapse", item.isInFreeTime() ? 0 : 1)
                        .report(context);
                // Saved on the shared order so that endService can send it when doReturn is false.
                order.returnPlaceType = item.returnPlaceType;
                if (item.isForceBluetooth()) {//如果是强制去开启蓝牙，并且蓝牙未开启,直接给界面提示去开启蓝牙
                    // With forced Bluetooth and the adapter off, only confirmData gets true and
                    // the delay flag is reset. No loading or result value is posted on this path.
                    if (!EasyBle.isBluetoothEnabled()) {
                        confirmData.postValue(item.isForceBluetooth());
                        returnInProgress = true;
                        return;
                    }
                }
                //仅在retry为true时进入路刺轮询
                if (retry && item.isBluetoothSpike()) {
                    // Starts polling pollReadyLock, which later calls confirmReturn again with
                    // retry false.
                    startRoadSpikeLoop(context);
                } else if (item.isReturnPlaceType() && (retry || item.isBluetoothSpikeReturnDefault())) {
                    loadingLiveData.setValue(false);
                    // A nonzero scene produces a return-check result; a zero scene produces a
                    // RideLockStatus on lockDataLiveData.
                    if (item.parkingSpotReturnScene != 0) {
                        //场景10不做延迟重试
                        if (item.parkingSpotReturnScene != 10) {
                            // Example: scene 5 with the config on. The first response clears
                            // returnInProgress, schedules the same confirmReturn after the delay
                            // and stops. The second response finds the flag false, sets it back to
                            // true and publishes the result. Scene 10 skips this delay entirely.
                            if (isRoadSpikeEnabled() && returnInProgress) {
                                //首次进入时延迟后重新确认一次
                                returnInProgress = false;
                                HandlerUtils.postDelayed(new Runnable() {
                                    @Override
                                    public void run() {
                                        confirmReturn(context, locked, retry);
                                    }
                                }, getRoadSpikeDelay());
                                return;
                            }
                            returnInProgress = true;
                        }
                        RideReturnCheckResult result = new RideReturnCheckResult();
                        result.isLocked = locked;
                        result.returnType = item.returnPlaceType;
                        result.lockResult = item.lockResult;
                        result.checkResult = item.checkResult;
                        result.returnStatus = item.parkingSpotReturnScene;
                        // Saved on the order for endService; a zero scene never reaches this line,
                        // so the order keeps its earlier value.
                        order.parkingSpotReturnScene = item.parkingSpotReturnScene;
                        returnResultData.postValue(result);
                    } else {
                        // The spike fields are copied into cacheCount and cacheLimit as they
                        // stand, and isCached takes the free-time flag.
                        RideLockStatus status = new RideLockStatus();
                        status.isCached = item.isInFreeTime();
                        status.cacheCount = item.bluetoothSpike;
                        status.cacheLimit = item.bluetoothSpikeReturnType;
                        lockDataLiveData.postValue(status);
                    }
                    // A locked call ends its timeout here. The in-parking-spot toast shows only
                    // when the scene is 0.
                    if (locked) {
                        if (item.parkingSpotReturnScene == 0) {
                            ToastHelper.showShortInfo(context, R.string.ride_you_already_in_parking_spot);
                        }
                        cancelTimeout();
                    }
                    // Set back to true so that the next confirmation can take the delayed second
                    // pass again.
                    returnInProgress = true;
                } else {
                    // Reset here as well, so a fee result never leaves the delay flag cleared.
                    returnInProgress = true;
                    RideLockInfo data = new RideLockInfo();
                    data.bluetoothSpike = item.bluetoothSpike;
                    data.bluetoothSpikeReturnType = item.bluetoothSpikeReturnType;
                    // Free return when the order is in free time, the spike return is the
                    // alternate one, or the actual fee is 0 with no free reason. Example:
                    // actualDispatchFee 0 and dispatchFeeFreeReason "" lead here with dispatchFee
                    // 0.
                    if (item.isInFreeTime() || item.isBluetoothSpikeReturnAlt()
                            || (item.actualDispatchFee == 0 && TextUtils.isEmpty(item.dispatchFeeFreeReason))) {
                        data.returnPlaceType = item.returnPlaceType;
                        data.inFreeTime = item.isInFreeTime();
                        // A returnPlaceType of 3 is the only value that makes validReturnPlace
                        // false.
                        data.validReturnPlace = item.returnPlaceType != 3;
                        data.isDefaultReturn = !item.isBluetoothSpikeReturnAlt();
                        data.dispatchFee = 0;
                        // While a locked call has not timed out, the data waits in lockInfo and
                        // nothing is posted. After a timeout it is posted at once.
                        if (locked) {
                            data.isLocked = true;
                            if (!timedOut) {
                                lockInfo = data;
                                return;
                            }
                        }
                        loadingLiveData.postValue(false);
                        successLiveData.postValue(data);
                    } else {
                        // The fee branch copies the server's title and fee fields and posts them
                        // through errorLiveData, not successLiveData.
                        data.title = item.notInParkingSpotTitle;
                        data.dispatchFeeDesc = item.dispatchFeeDesc;
                        data.dispatchFeeFreeReason = item.dispatchFeeFreeReason;
                        data.dispatchFee = item.dispatchFee;
                        data.actualDispatchFee = item.actualDispatchFee;
                        data.dispatchFeeType = item.dispatchFeeType;
                        data.returnPlaceType = item.returnPlaceType;
                        data.inFreeTime = false;
                        data.validReturnPlace = item.returnPlaceType != 3;
                        data.checkResult = item.checkResult;
                        if (locked) {
                            data.isLocked = true;
                            if (!timedOut) {
                                lockInfo = data;
                                return;
                            }
                        }
                        loadingLiveData.postValue(false);
                        errorLiveData.postValue(data);
                    }
                }

            }

            @Override
            public void onFailure(int code, String msg) {
                // Any failure clears loading and reports order_elapse 2, next to 0 for free time
                // and 1 otherwise on success.
                loadingLiveData.setValue(false);
                EbikeTrace.create("ebike_p_riding_return_ck")
                        .put("vehicleLat", order.vehicleLat)
                        .put("vehicleLng", order.vehicleLng)
                        .put("order_elapse", 2)
                        .report(context);
                // Three specific codes each set one flag on the failure state. Any other code
                // marks failed, keeps the message and shows it as a toast.
                if (code == 880015) {
                    RideLockFailureState state = new RideLockFailureState();
                    state.isBluetoothOn = true;
                    resultLiveData.postValue(state);
                } else if (code == 880044) {
                    RideLockFailureState state = new RideLockFailureState();
                    state.isTimeout = true;
                    resultLiveData.postValue(state);
                } else if (code == 880027) {
                    RideLockFailureState state = new RideLockFailureState();
                    state.isLocked = true;
                    resultLiveData.postValue(state);
                } else {
                    RideLockFailureState state = new RideLockFailureState();
                    state.failed = true;
                    state.errorMessage = msg;
                    resultLiveData.postValue(state);
                    showErrorToast(msg);
                }
            }
        });

        // Saved so that pollReadyLock can repeat this confirmation with the same locked value.
        returningInProgress = locked;
        if (locked) {
            // Cancelled before it starts, so that only one timeout is pending across repeated
            // confirmations.
            cancelTimeout();
            startTimeout();
        } else {
            loadingLiveData.setValue(true);
        }
    }

    public void fetchPoiName(final Context context) {
        LocationInfo curInfo = BizServices.getLocation().getLocation();
        // With no coordinate, no request is sent and poiName keeps its previous value.
        if (!curInfo.hasCoordinate()) {
            return;
        }

        LocationService.ReverseGeocodeRequest req = new LocationService.ReverseGeocodeRequest();
        req.address = "YOUR_MAP_API_KEY";
        req.precision = 363;
        req.latitude = curInfo.latitude;
        req.longitude = curInfo.longitude;

        BizServices.getLocation().reverseGeocode(context, req, new ResultCallback<CityInfo>() {
            @Override
            public void onSuccess(CityInfo cityInfo) {
                // Each successful lookup overwrites poiName.
                poiName = cityInfo.addressName;
                TechServices.getLocationService().info("RideBHLockViewModel", "poi name is " + poiName);
            }

            @Override
            public void onError(int errCode, String errMsg) {
                TechServices.getLocationService().info("RideBHLockViewModel", "fetch poi errCode " + errCode);
            }
        });
    }


    /**
     * 结束订单
     *
     * @param doReturn   为true时returnType传-1
     * @param retryCount 为true时上传锁车失败类型
     */
    public void endService(final boolean doReturn, boolean retryCount) {
        // Ends the order's service on the server. The result's RideBluetoothInfo is the input
        // lockByBluetooth takes.
        final BHOrder order = RideOrderManager.getInstance().getEbikeOrder();
        if (order == null) {
            return;
        }

        RideRMPEndServiceConfirmReq req = new RideRMPEndServiceConfirmReq();
        req.cityId = BizServices.getLocation().getCityInfo().cityId;
        req.countyId = RideCountyIdManager.getInstance().getCountyId();
        req.bizType = 2;
        req.orderId = order.getOrderIdText();
        req.endName = poiName;

        RideRMPEndServiceConfirmReq.EndServiceReturnInfo info = new RideRMPEndServiceConfirmReq.EndServiceReturnInfo();
        // doReturn sends -1; otherwise the returnPlaceType that confirmReturn last saved on the
        // order is sent.
        if (doReturn) {
            info.returnType = -1;
        } else {
            info.returnType = order.returnPlaceType;
        }
        info.parkingSpotReturnScene = order.parkingSpotReturnScene;
        // lockFailType is whatever the most recent successful refreshLockStatus stored, or 0 if
        // none has.
        if (retryCount) {
            info.lockFailType = lockFailType;
        }
        List<LockSignalInfo> list = RideEBikeReturnScanManager.getInstance().getScannedLocks();
        if (!CollectionUtils.isEmpty(list)) {
            RideTrace.track("qj_didi_riding_bluetoothtransfer_sw");
            info.nearBluetoothInfoList = JsonUtils.toJson(list);
        }
        // The return details travel as a JSON string in extendParam, not as separate request
        // fields.
        req.extendParam = JsonUtils.toJson(info);

        BizServices.getKop().request(req, new KopCallback<RideRMPEndServiceConfirmResp>() {
            @Override
            public void onSuccess(RideRMPEndServiceConfirmResp item) {
                // Without otherInfo the order keeps its earlier helmetLockId and cmdType.
                if (item.otherInfo != null) {
                    order.helmetLockId = item.otherInfo.helmetLockId;
                    order.cmdType = item.otherInfo.cmdType;
                }
                // Success is reported as a retryable state that carries Bluetooth data built from
                // the response.
                RideLockFailureState state = new RideLockFailureState();
                state.isRetryable = true;
                state.bluetoothInfo = RideBluetoothInfo.fromEndServiceResp(item);
                resultLiveData.postValue(state);
            }

            @Override
            public void onFailure(int errNo, String msg) {
                RideLockFailureState state = new RideLockFailureState();

                // The code 880046 gives a non-retryable state that keeps the error code and shows
                // a toast.
                if (errNo == 880046) {
                    RideTrace.track("qj_didi_lock_confirmintercept_bt");
                    state.isRetryable = false;
                    state.errorCode = errNo;
                    showErrorToast(msg);
                    resultLiveData.postValue(state);
                } else if (errNo == 880015) {
                    state.isBluetoothOn = true;
                    resultLiveData.postValue(state);
                } else {
                    state.failed = true;
                    state.errorMessage = msg;
                    resultLiveData.postValue(state);
                    showErrorToast(msg);
                }
            }
        });
    }

    /**
     * Only registers the loop; startLockStatusTimer starts it under the same tag, so this call
     * must come first.
     */
    public void startLoopLockStatus() {
        TechServices.getEventService().registerArrayLoop("tag_loop_lock_status", new Runnable() {
            @Override
            public void run() {
                refreshLockStatus(false);
            }
        }, pollIntervals, false);
    }

    /**
     * description 定时查询车锁状态
     */
    public void startLockStatusTimer(Context context) {
        // Any earlier timer is cancelled and purged, so only one final check is pending.
        if (pollTimer != null) {
            pollTimer.cancel();
            pollTimer.purge();
            pollTimer = null;
        }
        pollTimer = new Timer();
        pollTimer.schedule(new TimerTask() {
            @Override
            public void run() {
                TechServices.getLocationService().info("morning", "run");
                // Runs on the Timer's own thread, and it is the only caller that passes lastTime
                // as true.
                refreshLockStatus(true);
            }
        }, BikeConfigManager.getInstance().getCityConfig(context).lockStatusCheckTimeout * 1000);
        TechServices.getEventService().start("tag_loop_lock_status");
        TechServices.getLocationService().info("morning", "run time " + BikeConfigManager.getInstance().getCityConfig(context).lockStatusCheckTimeout);
    }

    /**
     * description 取消定时查询车锁状态
     */
    public void stopLockStatusTimer() {
        // Does nothing when no timer is scheduled. The event loop keeps running until
        // cancelLockStatusLoop stops it.
        if (pollTimer != null) {
            pollTimer.cancel();
            pollTimer.purge();
            pollTimer = null;
        }
    }

    public void cancelLockStatusLoop() {
        TechServices.getEventService().stop("tag_loop_lock_status");
    }

    /**
     * Polls every 3000 under its own tag. The retry counter is reset after the start so that
     * retryRoadSpikeCheck counts from zero.
     */
    private void startRoadSpikeLoop(final Context context) {
        TechServices.getEventService().registerFixedLoop("tag_loop_road_spike_status", new Runnable() {
            @Override
            public void run() {
                pollReadyLock(context);
            }
        }, 3000, false);
        TechServices.getEventService().start("tag_loop_road_spike_status");
        roadSpikeRetries = 0;
    }

    public void cancelRoadSpikeLoop() {
        TechServices.getEventService().stop("tag_loop_road_spike_status");
    }

    public void lockByBluetooth(RideBluetoothInfo bluetoothInfo) {
        // Both the key and the serial number are needed to build the scan request; without either,
        // nothing is reported or scanned.
        if (bluetoothInfo == null || TextUtils.isEmpty(bluetoothInfo.bluetoothKey)
                || TextUtils.isEmpty(bluetoothInfo.bluetoothSn)) {
            return;
        }

        final BHOrder order = RideOrderManager.getInstance().getEbikeOrder();
        if (order == null) {
            return;
        }

        final Map<String, Object> params = new HashMap<>();
        params.put("orderId", order.orderId);
        params.put("vehicleId", order.bikeId);
        // The command status is reported before the adapter check. With the adapter off, a second
        // report with BLUETOOTH_OFF follows and the flow stops.
        RideBizUtil.reportBleCmdResult(
                "ebike",
                order.bikeId,
                bluetoothInfo.getCommandId(),
                RideBizUtil.getBleStatusCode(bluetoothInfo),
                params
        );

        if (!EasyBle.isBluetoothEnabled()) {
            RideBizUtil.reportBleCmdResult(
                    "ebike",
                    order.bikeId,
                    bluetoothInfo.getCommandId(),
                    RideBizUtil.getBleStatusCode(bluetoothInfo),
                    BleError.BLUETOOTH_OFF,
                    params
            );
            return;
        }

        RideTrace.track("qj_didi_bluetooth_lock_process_start_bt");
        // The counters fields hold timestamps here: successCount marks the start of the scan.
        EbikeTrace.counters.successCount = SystemClock.elapsedRealtime();

        final Bundle bundle = new Bundle();
        bundle.putString("ble_id", bluetoothInfo.bluetoothSn);
        bundle.putString("encrypt_key", bluetoothInfo.bluetoothKey);

        // The scan looks for the lock by its serial number and key and stops at the first match.
        final ScanRequest command = new ScanRequest(bundle);
        command.setStopOnFound(true);
        command.setCallback(new com.didi.bike.bluetooth.easyble.scan.result.ResultCallback<TbitLock>() {
            @Override
            public void onSuccess(TbitLock lock) {
                if (lock == null) {
                    return;
                }
                // failCount marks when the lock was found, so ble_spend_time here is the scan
                // duration.
                EbikeTrace.counters.failCount = SystemClock.elapsedRealtime();
                RideTrace.createEvent("qj_didi_bluetooth_lock_scan_succeed_bt")
                        .put("ble_spend_time", EbikeTrace.counters.failCount - EbikeTrace.counters.successCount)
                        .send();
                // The scan is stopped before the lock command is sent; the scan results are
                // uploaded afterwards.
                EasyBle.stopScan(command);
                lockWithCommand(lock, bluetoothInfo);
                BleScanUploader.uploadScanResults(command.getScanResults());
            }

            @Override
            public void onTimeout() {
                RideTrace.track("qj_didi_bluetooth_lock_scan_fail_bt");
                RideBizUtil.reportBleCmdResult(
                        "ebike",
                        order.bikeId,
                        bluetoothInfo.getCommandId(),
                        RideBizUtil.getBleStatusCode(bluetoothInfo),
                        BleError.SCAN_NOT_FOUND,
                        params
                );
                BleScanUploader.uploadScanResults(command.getScanResults());
            }

            @Override
            public void onError(BleError error) {
                // SCAN_STOPPED and null skip the failure trace, but every error, including those
                // two, is still reported.
                if (error != BleError.SCAN_STOPPED && error != null) {
                    RideTrace.createEvent("qj_didi_bluetooth_lock_scan_fail_bt")
                            .put("ble_error", error.code)
                            .put("user_phone_system", Build.DISPLAY)
                            .send();
                }
                RideBizUtil.reportBleCmdResult(
                        "ebike",
                        order.bikeId,
                        bluetoothInfo.getCommandId(),
                        RideBizUtil.getBleStatusCode(bluetoothInfo),
                        error,
                        params
                );
            }
        });
        RideTrace.track("qj_didi_bluetooth_lock_scan_start_bt");
        // The scan is bounded by 10000L; if nothing is found, onTimeout reports SCAN_NOT_FOUND.
        EasyBle.startTimedScan(command, 10000L);
    }

    private void lockWithCommand(final TbitLock lock, final RideBluetoothInfo bluetoothInfo) {
        final BHOrder order = RideOrderManager.getInstance().getEbikeOrder();
        if (order == null) {
            return;
        }

        final Map<String, Object> params = new HashMap<>();
        params.put("orderId", order.orderId);
        params.put("vehicleId", order.bikeId);

        TaskCallback callback = new TaskCallback() {
            @Override
            public void onError(BleError bleError) {
                // The connection is closed before the error is reported, whichever task failed.
                lock.disconnect();
                RideBizUtil.reportBleCmdResult(
                        "ebike",
                        order.bikeId,
                        bluetoothInfo.getCommandId(),
                        RideBizUtil.getBleStatusCode(bluetoothInfo),
                        bleError,
                        params
                );
            }

            @Override
            public void onSuccess() {
                // finishService is called before the disconnect. timeoutCount marks success, so
                // ble_spend_time runs from connection to success and total_time from scan start to
                // success.
                finishService(lock.result);
                lock.disconnect();
                EbikeTrace.counters.timeoutCount = SystemClock.elapsedRealtime();
                RideTrace.createEvent("qj_didi_bluetooth_lock_succeed_bt")
                        .put("ble_spend_time", EbikeTrace.counters.timeoutCount - EbikeTrace.counters.retryCount)
                        .put("total_time", EbikeTrace.counters.timeoutCount - EbikeTrace.counters.successCount)
                        .send();
                RideBizUtil.reportBleCmdResult(
                        "ebike",
                        order.bikeId,
                        bluetoothInfo.getCommandId(),
                        RideBizUtil.getBleStatusCode(bluetoothInfo),
                        lock.result,
                        params
                );
            }

            @Override
            public void onTaskBegin(BleTask task) {
                super.onTaskBegin(task);
                // Only the task named connect is traced; other task events just reach the
                // superclass.
                if (TextUtils.equals(task.getTaskName(), "connect")) {
                    RideTrace.track("qj_didi_bluetooth_lock_connect_start_bt");
                }
            }

            @Override
            public void onTaskDone(BleTask task) {
                super.onTaskDone(task);
                if (TextUtils.equals(task.getTaskName(), "connect")) {
                    // retryCount marks the connection, so ble_spend_time is the time from finding
                    // the lock to connecting.
                    EbikeTrace.counters.retryCount = SystemClock.elapsedRealtime();
                    RideTrace.createEvent("qj_didi_bluetooth_lock_connect_succeed_bt")
                            .put("ble_spend_time", EbikeTrace.counters.retryCount - EbikeTrace.counters.failCount)
                            .send();
                }
            }

            @Override
            public void onTaskFail(BleTask task) {
                super.onTaskFail(task);
                if (TextUtils.equals(task.getTaskName(), "connect")) {
                    RideTrace.track("qj_didi_bluetooth_lock_connect_fail_bt");
                }
            }
        };

        // Type 102 sends the lock command with the server's payload and type 1102 sends it as
        // settings. Any other type only logs, so no callback runs and nothing is reported. Without
        // a server command, the plain lock is used.
        if (bluetoothInfo.hasCommand()) {
            LockPayload payload = new LockPayload();
            payload.data = bluetoothInfo.getDeviceCommandPayload();
            int commandType = bluetoothInfo.getCommandType();

            if (commandType == 102) {
                lock.lock(payload, callback);
            } else if (commandType == 1102) {
                lock.setSettings(payload, callback);
            } else {
                RideLog.d("RideBHLockViewModel", "command type error");
            }

        } else {
            lock.lock(callback);
        }
    }

    /**
     * description 刷新车锁状态，判断状态是成功还是失败
     *
     * @param lastTime 是否最后一次查询
     */
    public void refreshLockStatus(final boolean lastTime) {
        // lastTime marks the final check. Earlier checks post only a settled status, while the
        // final one always posts.
        final BHOrder order = RideOrderManager.getInstance().getEbikeOrder();
        if (order == null) {
            return;
        }

        LockStatusReq req = new LockStatusReq();
        req.bikeId = order.bikeId;
        req.orderId = order.orderId;

        RideLog.log("lockStatus called, lastTime===" + lastTime);
        BizServices.getKop().request(req, new KopCallback<LockFailInfo>() {

            @Override
            public void onSuccess(LockFailInfo data) {
                RideLog.log("lockStatus success, oprStatus===" + data.oprStatus);
                // Kept for endService even when this response does not end polling.
                lockFailType = data.failType;
                if (lastTime) {
                    // Example: the final check gets oprStatus 0 and posts it as 3. A non-final
                    // check with 0 posts nothing, and polling goes on.
                    if (data.isOprStatusZero()) {
                        data.oprStatus = 3;
                    }
                    cancelLockStatusLoop();
                    lockStatusData.postValue(data);
                } else if (data.isOprStatusOne() || data.isOprStatusTwo()) {
                    cancelLockStatusLoop();
                    stopLockStatusTimer();
                    lockStatusData.postValue(data);
                }

                // Status two or three without content shows a toast with an empty message.
                if ((data.isOprStatusTwo() || data.isOprStatusThree())
                        && data.content == null) {
                    showErrorToast("");
                }
            }

            @Override
            public void onFailure(int code, String msg) {
                RideLog.log("lockStatus fail, code===" + code + ", msg=" + msg);
                // Failures of non-final checks are only logged; the final one posts a synthesized
                // status 3 and shows the message.
                if (lastTime) {
                    cancelLockStatusLoop();
                    LockFailInfo data = new LockFailInfo();
                    data.oprStatus = 3;
                    lockStatusData.postValue(data);
                    showErrorToast(msg);
                }
            }

        });
    }

    private void finishService(String content) {
        BHOrder order = RideOrderManager.getInstance().getEbikeOrder();
        if (order == null) {
            return;
        }

        RideRMPServiceFinish req = new RideRMPServiceFinish();
        req.cityId = BizServices.getLocation().getCityInfo().cityId;
        req.countyId = RideCountyIdManager.getInstance().getCountyId();
        req.orderId = order.getOrderIdText();
        req.bizType = 2;
        BizServices.getKop().request(req, new KopCallback<Void>() {
            @Override
            public void onSuccess(Void item) {
                // Both polling mechanisms are stopped before observers see the finished state.
                cancelLockStatusLoop();
                stopLockStatusTimer();
                finishData.postValue(new LockEmptyInfo());
            }

            @Override
            public void onFailure(int errNo, String msg) {
                finishData.postValue(null);
            }
        });
    }


    private void pollReadyLock(final Context context) {
        ReadyLockPollInfoReq req = new ReadyLockPollInfoReq();
        // The order id comes from getBhOrderId, not from the order object that the other requests
        // read.
        req.orderId = RideOrderManager.getInstance().getBhOrderId();

        BizServices.getKop().request(req, new KopCallback<LockStatusInfo>() {
            @Override
            public void onSuccess(LockStatusInfo info) {
                // An active status ends the poll and confirms again with retry false, so the new
                // response cannot restart this loop.
                if (info.isStatusActive()) {
                    cancelRoadSpikeLoop();
                    confirmReturn(context, returningInProgress, false);
                } else {
                    // Inactive and failed polls go through the same limit check.
                    retryRoadSpikeCheck();
                }
            }

            @Override
            public void onFailure(int errNo, String msg) {
                retryRoadSpikeCheck();
            }
        });

        roadSpikeRetries++;
    }

    private void retryRoadSpikeCheck() {
        // The limit is loaded on every poll, so a changed config applies to a loop that is already
        // running.
        RoadSpikeConfig config = ApolloFeatureLoader.loadFeature(RoadSpikeConfig.class);
        // Reaching the limit only stops the loop and signals a timeout on confirmData, whose
        // observer closes the dialog and the loading; below it nothing is done here and the
        // scheduled loop issues the next poll.
        if (roadSpikeRetries >= config.getMaxPollCount()) {
            cancelRoadSpikeLoop();
            confirmLiveData.postValue(true);
        }
    }
}
