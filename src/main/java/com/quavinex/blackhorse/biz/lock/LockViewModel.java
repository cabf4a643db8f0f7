/*
 * Drives returning the bike for the current order. A confirm request decides whether the bike may
 * be returned: plainly, with a dispatch fee, or with an error. A lock request then fetches the
 * Bluetooth credentials that connectAndLock uses to lock the device. Lock status is tracked by a
 * repeating server query, a one-shot timeout query and a lock report, and updateLockStatus keeps a
 * locked status from being replaced. Order data is read from OrderManager and the city from the
 * map service on each call, so an order must exist before these methods run.
 */
package com.quavinex.blackhorse.biz.lock;

import android.arch.lifecycle.LiveData;
import android.arch.lifecycle.MutableLiveData;
import android.content.Context;
import android.text.TextUtils;

import com.didi.bike.kop.RequestCallback;
import com.didi.bike.kop.RequestManager;
import com.didi.bike.services.ServiceManager;
import com.didi.sdk.util.UiThreadHandler;
import com.quavinex.blackhorse.utils.TextHighlightUtils;
import com.quavinex.blackhorse.baseservice.bluetooth.BluetoothCallback;
import com.quavinex.blackhorse.baseservice.bluetooth.BluetoothConnection;
import com.quavinex.blackhorse.baseservice.bluetooth.BluetoothService;
import com.quavinex.blackhorse.baseservice.toggle.FeatureManager;
import com.quavinex.blackhorse.baseservice.toggle.FeatureToggle;
import com.quavinex.blackhorse.baseservice.httploop.LoopService;
import com.quavinex.blackhorse.baseservice.map.MapService;
import com.quavinex.blackhorse.baseservice.map.base.MapLocationInfo;
import com.quavinex.blackhorse.baseservice.map.departure.DepartureInfo;
import com.quavinex.blackhorse.baseservice.map.departure.DepartureListener;
import com.quavinex.blackhorse.biz.R;
import com.quavinex.blackhorse.biz.tracker.EventTracker;
import com.quavinex.blackhorse.biz.base.BaseViewModel;
import com.quavinex.blackhorse.biz.home.ConfigManager;
import com.didi.bike.component.dispatchfee.model.DispatchFeeInfo;
import com.quavinex.blackhorse.biz.lock.model.LockErrorState;
import com.quavinex.blackhorse.biz.lock.model.LockResultState;
import com.quavinex.blackhorse.biz.utils.FormatUtil;
import com.quavinex.blackhorse.utils.log.Logger;
import com.quavinex.blackhorse.data.lock.LockConfirmReq;
import com.quavinex.blackhorse.data.lock.LockConfirmResp;
import com.quavinex.blackhorse.data.lock.LockReportReq;
import com.quavinex.blackhorse.data.lock.LockReport;
import com.quavinex.blackhorse.data.lock.LockReq;
import com.quavinex.blackhorse.data.lock.Lock;
import com.quavinex.blackhorse.data.lock.LockStatusReq;
import com.quavinex.blackhorse.data.lock.LockStatusResp;
import com.quavinex.blackhorse.data.order.BlueToothSNData;
import com.quavinex.blackhorse.data.order.Order;
import com.quavinex.blackhorse.data.order.OrderManager;

import java.util.Timer;
import java.util.TimerTask;

/**
 * 关锁
 */
public class LockViewModel extends BaseViewModel {

    /**
     * Delay in milliseconds before assistLockRunnable posts to autoLockLiveData.
     */
    private static final long FIRST_CHECK_DELAY_MS = 5000;

    /**
     * Flag for lockBikeAt. Only with this value is the confirmed return-place type also posted to
     * returnPlaceTypeLiveData; lockBike passes 0, which skips that post.
     */
    public static final int FLAG_NOTIFY_RETURN_PLACE = 100;

    //关锁结果
    private MutableLiveData<LockResultState> lockResultLiveData = createLiveData();

    //调度费信息
    private MutableLiveData<DispatchFeeInfo> dispatchFeeLiveData = createLiveData();

    //错误提示信息
    private MutableLiveData<LockErrorState> errorLiveData = createLiveData();

    //锁状态
    private MutableLiveData<LockStatusResp> lockStatusLiveData = createLiveData();

    /**
     * Set to true once the assist-lock delay started by startAssistLockTimer has elapsed.
     */
    private MutableLiveData<Boolean> autoLockLiveData = createLiveData();

    /**
     * Return-place type from the confirm response, posted only when lockBikeAt receives
     * FLAG_NOTIFY_RETURN_PLACE.
     */
    private MutableLiveData<Integer> returnPlaceTypeLiveData = createLiveData();

    /**
     * Device id, key and type saved from a successful lock request. connectAndLock does nothing
     * until this is set with a non-empty id and key.
     */
    private BlueToothSNData bluetoothSnData;

    /**
     * Keeps connectAndLock from starting a second Bluetooth lock while one is running. It is
     * cleared only in the connection's onResult.
     */
    private boolean isConnecting;


    /**
     * Last usable place name from the departure listener, sent as poi in the lock request. It
     * stays null until a listener has accepted a name.
     */
    private String poiName;

    /**
     * One-shot timer for the timeout status query. It is replaced on each scheduleLockStatusCheck
     * and cleared by cancelStatusCheck.
     */
    private Timer statusTimer;

    /**
     * Records which path last set the lock status: 0 for a status query, 1 for a lock report, and
     * -1 before either.
     */
    private int lastStatusSource = -1;

    /**
     * @return 关锁结果
     */
    public LiveData<LockResultState> getLockResultLiveData() {
        return lockResultLiveData;
    }

    /**
     * @return 调度费信息
     */
    public LiveData<DispatchFeeInfo> getDispatchFeeLiveData() {
        return dispatchFeeLiveData;
    }

    /**
     * @return 锁状态
     */
    public LiveData<LockStatusResp> getLockStatusLiveData() {
        return lockStatusLiveData;
    }

    /**
     * @return 错误信息
     */
    public LiveData<LockErrorState> getErrorLiveData() {
        return errorLiveData;
    }

    public LiveData<Boolean> getAutoLockLiveData() {
        return autoLockLiveData;
    }

    public LiveData<Integer> getReturnPlaceTypeLiveData() {
        return returnPlaceTypeLiveData;
    }

    /**
     * 关锁
     */
    public void lockBike(Context context) {
        lockBikeAt(context, 0);
    }


    /**
     * Asks the server to confirm the return and routes the answer. A plain success and a failure
     * with an evaluation both go to lockResultLiveData, told apart by the constructor flag. Any
     * other success goes to dispatchFeeLiveData. Failures go to errorLiveData for the three listed
     * error numbers and otherwise to lockResultLiveData with hasError set.
     */
    public void lockBikeAt(final Context context, final int flag) {
        // Starts a departure refresh so poiName may be filled before requestLockInfo sends it; the
        // name arrives later through a listener.
        loadPoiName(context);
        MapService mapService = ServiceManager.getInstance().getService(context, MapService.class);
        MapLocationInfo mapLocationInfo = mapService.getLocationInfo();
        LockConfirmReq lockConfirmReq = new LockConfirmReq();
        lockConfirmReq.cityId = mapLocationInfo.cityId;
        lockConfirmReq.bikeId = OrderManager.getInstance().getOrder().bikeId;
        lockConfirmReq.orderId = OrderManager.getInstance().getOrderId();
        lockConfirmReq.spotId = OrderManager.getInstance().getOrder().spotId;

        RequestManager.getInstance().request(lockConfirmReq, new RequestCallback<LockConfirmResp>() {
            @Override public void onSuccess(LockConfirmResp lockConfirmResp) {
                if (FLAG_NOTIFY_RETURN_PLACE == flag) {
                    returnPlaceTypeLiveData.postValue(lockConfirmResp.returnPlaceType);
                }
                //存储变换的车位类型
                OrderManager.getInstance().getOrder().returnPlaceType = lockConfirmResp.returnPlaceType;

                if (lockConfirmResp.isLockSuccess()) {//关锁成功
                    LockResultState lockResultState = new LockResultState(false);
                    lockResultState.returnBikeContent = lockConfirmResp.returnBikeContent;
                    lockResultLiveData.postValue(lockResultState);
                } else if (lockConfirmResp.hasEvaluation()) {//关锁失败(存在评价)
                    LockResultState lockResultState = new LockResultState(true);
                    lockResultState.returnBikeContent = lockConfirmResp.returnBikeContent;
                    lockResultLiveData.postValue(lockResultState);
                } else {//需要提示调度费
                    DispatchFeeInfo dispatchFeeInfo = new DispatchFeeInfo();
                    dispatchFeeInfo.dispatchFee = lockConfirmResp.dispatchFee;
                    dispatchFeeInfo.actualDispatchFee = lockConfirmResp.actualDispatchFee;

                    // The server description is followed by the formatted amount and unit inside
                    // braces, and the whole text is passed with the highlight colour to
                    // highlightColor.
                    dispatchFeeInfo.dispatchFeeDesc = TextHighlightUtils.highlightColor(lockConfirmResp.dispatchFeeDesc + "{"
                                    + FormatUtil.formatPrice(lockConfirmResp.actualDispatchFee) + "元}",
                            context.getResources().getColor(R.color.bh_color_FF8A55));
                    dispatchFeeInfo.dispatchFeeFreeReason = lockConfirmResp.dispatchFeeFreeReason;
                    dispatchFeeInfo.returnBikeContent = lockConfirmResp.returnBikeContent;
                    dispatchFeeInfo.dispatchFeeType = lockConfirmResp.dispatchFeeType;
                    dispatchFeeInfo.returnPlaceType = lockConfirmResp.returnPlaceType;

                    //车位类型
                    dispatchFeeInfo.notInParkingSpotTitle = lockConfirmResp.notInParkingSpotTitle;
                    dispatchFeeInfo.notInParkingSpotRecommendButtonText = lockConfirmResp.notInParkingSpotRecommendButtonText;
                    dispatchFeeInfo.notInParkingSpotReturnButtonText = lockConfirmResp.notInParkingSpotReturnButtonText;

                    //免费时长
                    dispatchFeeInfo.inFreeTime = lockConfirmResp.inFreeTime;
                    dispatchFeeLiveData.postValue(dispatchFeeInfo);
                }
            }

            @Override public void onFail(int errno, String error) {
                if (errno == 880015) {//存在停车点无法关锁，需要显示推荐停车点
                    LockErrorState lockErrorState = new LockErrorState();
                    lockErrorState.showParkingSpots = true;
                    errorLiveData.postValue(lockErrorState);
                } else if (errno == 880044) {//不允许跨城关锁
                    LockErrorState lockErrorState = new LockErrorState();
                    lockErrorState.crossCity = true;
                    errorLiveData.postValue(lockErrorState);
                } else if (errno == 880027) {//不在服务区
                    LockErrorState lockErrorState = new LockErrorState();
                    lockErrorState.outOfServiceArea = true;
                    errorLiveData.postValue(lockErrorState);
                } else {//错误提示
                    // Any other error number falls back to the result channel, carrying the
                    // server's message.
                    LockResultState lockResultState = new LockResultState(false);
                    lockResultState.hasError = true;
                    lockResultState.errorMessage = error;
                    lockResultLiveData.postValue(lockResultState);
                }
            }
        });
    }


    /**
     * Each call refreshes the departure and adds one more listener. A name is kept only if it is
     * non-empty and does not contain the current-location string. Otherwise the listener returns
     * early and the earlier poiName stays.
     */
    public void loadPoiName(final Context context) {
        MapService mapService = ServiceManager.getInstance().getService(context, MapService.class);
        mapService.refreshDeparture();
        mapService.addDepartureListener(new DepartureListener() {
            @Override public void onDepartureChanged(DepartureInfo departureInfo) {
                if (departureInfo != null) {
                    String poi = departureInfo.getPoiName();
                    if (TextUtils.isEmpty(poi)
                            || poi.contains(context.getString(R.string.bh_current_location))) {
                        return;
                    }

                    poiName = poi;
                    Logger.debug("devlog", "poi name is =" + poiName);
                }
            }
        });
    }

    /**
     * Requests the lock and its Bluetooth credentials. With isAutomatic the return type is sent as
     * -1; otherwise it is the type that lockBikeAt's confirm response stored on the order.
     */
    public void requestLockInfo(final Context context, boolean isAutomatic) {
        MapService mapService = ServiceManager.getInstance().getService(context, MapService.class);
        MapLocationInfo mapLocationInfo = mapService.getLocationInfo();
        Order orderInfo = OrderManager.getInstance().getOrder();

        LockReq lockReq = new LockReq();
        lockReq.cityId = mapLocationInfo.cityId;
        lockReq.bikeId = orderInfo.bikeId;
        lockReq.orderId = orderInfo.orderId;
        if (isAutomatic) {
            lockReq.returnType = -1;
        } else {
            lockReq.returnType = orderInfo.returnPlaceType;
        }
        lockReq.spotId = orderInfo.spotId;
        lockReq.poi = poiName;

        RequestManager.getInstance().request(lockReq, new RequestCallback<Lock>() {
            // Success is reported through errorLiveData with lockSuccess true. The credentials are
            // saved before that post, so an observer that calls connectAndLock finds them already
            // set.
            @Override public void onSuccess(Lock lockResp) {
                LockErrorState lockErrorState = new LockErrorState();
                lockErrorState.lockSuccess = true;
                //将关锁信息存储到缓存中
                bluetoothSnData =
                        new BlueToothSNData(lockResp.key, lockResp.deviceId, lockResp.type);
                errorLiveData.postValue(lockErrorState);
            }

            // Every failure is tracked as failType 1, with the error number and whether Bluetooth
            // is on, before it is mapped to an error state.
            @Override public void onFail(int errno, String error) {
                BluetoothService bluetoothService =
                        ServiceManager.getInstance().getService(context, BluetoothService.class);
                //打点
                EventTracker.create("bicy_p_dev_lock_fail")
                        .put("orderId", String.valueOf(OrderManager.getInstance().getOrderId()))
                        .put("failType", 1)
                        .put("errNum", errno)
                        .put("bleOpen", bluetoothService.isEnable() ? 1 : 0)
                        .send(context);

                LockErrorState lockErrorState = new LockErrorState();
                // For this code the posted state carries lockSuccess false and no other field set
                // here.
                if (errno == 880046) {
                    lockErrorState.lockSuccess = false;
                    errorLiveData.postValue(lockErrorState);
                } else if (errno == 880015) {//停车点
                    lockErrorState.showParkingSpots = true;
                    errorLiveData.postValue(lockErrorState);
                } else {//错误提示
                    lockErrorState.hasError = true;
                    lockErrorState.errorMessage = error;
                    errorLiveData.postValue(lockErrorState);
                }
            }
        });
    }

    /**
     * Registers a loop under tag_loop_lock_status that runs the polling status query.
     * scheduleLockStatusCheck starts the loop and stopLockStatusLoop stops it by that same tag, so
     * the string must match in all three places.
     */
    public void startLockStatusLoop(final Context context, LoopService loopTaskManager) {
        loopTaskManager.createLoop("tag_loop_lock_status", new Runnable() {
            @Override public void run() {
                queryLockStatus(context, false);
            }
        }, 1000, true);
    }

    /**
     * Drops any pending timeout query, schedules one query with isAutomatic true, and starts the
     * polling loop. The delay is lockStatusCheckTimeout seconds from config. With a timeout of 30,
     * the timer fires after 30 * 1000 = 30000 ms unless cancelStatusCheck runs first.
     */
    public void scheduleLockStatusCheck(final Context context, LoopService loopTaskManager) {
        if (statusTimer != null) {
            statusTimer.cancel();
            statusTimer.purge();
            statusTimer = null;
        }

        statusTimer = new Timer();
        //超时后查询一次锁状态
        statusTimer.schedule(new TimerTask() {
            @Override public void run() {
                Logger.debug("devlog", "run");
                queryLockStatus(context, true);
            }
        }, (ConfigManager.getInstance().getConfig(context)).lockStatusCheckTimeout * 1000);
        loopTaskManager.startLoop("tag_loop_lock_status");
        Logger.debug("devlog",
                "run time " + (ConfigManager.getInstance().getConfig(context)).lockStatusCheckTimeout);
    }

    /**
     * Cancels only the timeout query; the polling loop keeps running until stopLockStatusLoop is
     * called.
     */
    public void cancelStatusCheck() {
        if (statusTimer != null) {
            statusTimer.cancel();
            statusTimer.purge();
            statusTimer = null;
        }
    }

    /**
     * Takes only a context and fetches the loop service itself, which lets the request callbacks
     * below stop the loop.
     */
    public void stopLockStatusLoop(Context context) {
        LoopService loopTaskManager =
                ServiceManager.getInstance().getService(context, LoopService.class);
        loopTaskManager.stopLoop("tag_loop_lock_status");
    }

    /**
     * Locks the device over Bluetooth with the credentials from requestLockInfo. It returns
     * without sending any event if Bluetooth is off, if the credentials are missing or empty, or
     * if a connection is already in progress.
     */
    public void connectAndLock(final Context context) {
        BluetoothService bluetoothService =
                ServiceManager.getInstance().getService(context, BluetoothService.class);
        if (!bluetoothService.isEnable()) {//蓝牙关闭，直接返回
            return;
        }
        if (bluetoothSnData != null
                && !TextUtils.isEmpty(bluetoothSnData.deviceId)
                && !TextUtils.isEmpty(bluetoothSnData.deviceKey)) {
            if (!isConnecting) {
                isConnecting = true;
                BluetoothConnection bluetoothConnection =
                        bluetoothService.createConnection(bluetoothSnData.deviceType);

                // Start time used for the totalTime value tracked on success.
                final long startTime = System.currentTimeMillis();
                bluetoothConnection.setCallback(new BluetoothCallback() {
                    @Override public void onStep(String tag, long time, boolean result) {
                        // c stays 65535 unless the tag equals scan (0) or connect (1). The hash
                        // test only narrows the choice before equals decides. Any other tag
                        // matches no case and sends no event.
                        char c = 65535;
                        int hashCode = tag.hashCode();
                        if (hashCode != 3524221) {
                            if (hashCode == 951351530 && tag.equals("connect")) {
                                c = 1;
                            }
                        } else if (tag.equals("scan")) {
                            c = 0;
                        }

                        switch (c) {
                            case 0:
                                if (result) {
                                    EventTracker.create("bicy_p_lock_scan_succeed")
                                            .put("sn", bluetoothSnData.deviceId)
                                            .put("time", time)
                                            .send(context);
                                } else {
                                    EventTracker.create("bicy_p_lock_scan_fail")
                                            .put("sn", bluetoothSnData.deviceId)
                                            .put("time", time)
                                            .send(context);
                                }
                                break;
                            case 1:
                                if (result) {
                                    EventTracker.create("bicy_p_lock_connect_succeed")
                                            .put("sn", bluetoothSnData.deviceId)
                                            .put("time", time)
                                            .send(context);
                                } else {
                                    EventTracker.create("bicy_p_lock_connect_fail")
                                            .put("sn", bluetoothSnData.deviceId)
                                            .put("time", time)
                                            .send(context);
                                }
                                break;
                        }
                    }

                    // A successful lock is reported to the server, which stops polling and posts a
                    // locked status. isConnecting is cleared on both outcomes so a later call can
                    // try again.
                    @Override public void onResult(boolean result, int errorCode) {
                        if (result) {
                            //连接成功
                            //上报后台关锁
                            reportLockSuccess(context);
                            EventTracker.create("bicy_p_lock_succeed")
                                    .put("sn", bluetoothSnData.deviceId)
                                    .put("totalTime", System.currentTimeMillis() - startTime)
                                    .send(context);
                        } else {
                            EventTracker.create("bicy_p_lock_fail")
                                    .put("sn", bluetoothSnData.deviceId)
                                    .put("errorcode", String.valueOf(errorCode))
                                    .send(context);
                        }
                        isConnecting = false;
                    }
                });
                EventTracker.create("bicy_p_lock_process_start")
                        .put("sn", bluetoothSnData.deviceId)
                        .send(context);
                bluetoothConnection.lock(bluetoothSnData.deviceId, bluetoothSnData.deviceKey);
                // With the key_assist_lock toggle on, success is reported right after the lock
                // command, without waiting for onResult. If onResult then reports again,
                // updateLockStatus drops the second status once a locked one is stored.
                FeatureToggle featureToggle = FeatureManager.getInstance().getToggle("key_assist_lock");
                if (featureToggle != null && featureToggle.isEnabled(context)) {
                    reportLockSuccess(context);
                }
            }
        }
    }

    /**
     * Returns early when there is no order. isAutomatic is true for the timeout check and false
     * for a polling tick.
     */
    public void queryLockStatus(final Context context, final boolean isAutomatic) {
        if (OrderManager.getInstance().getOrder() == null) {
            return;
        }

        LockStatusReq lockStatusReq = new LockStatusReq();
        lockStatusReq.bikeId = OrderManager.getInstance().getOrder().bikeId;
        lockStatusReq.orderId = OrderManager.getInstance().getOrderId();
        RequestManager.getInstance().request(lockStatusReq, new RequestCallback<LockStatusResp>() {
            @Override public void onSuccess(LockStatusResp lockStatusResp) {
                // The timeout path forwards any response, after rewriting one still in the locking
                // state, and tracks it as failType 3.
                if (isAutomatic) {
                    if (lockStatusResp.isLocking()) {
                        lockStatusResp.oprStatus = 3;
                    }
                    updateLockStatus(context, 0, lockStatusResp);
                    BluetoothService bluetoothService =
                            ServiceManager.getInstance().getService(context, BluetoothService.class);
                    EventTracker.create("bicy_p_dev_lock_fail")
                            .put("orderId", String.valueOf(OrderManager.getInstance().getOrderId()))
                            .put("failType", 3)
                            .put("bleOpen", bluetoothService.isEnable() ? 1 : 0)
                            .send(context);
                } else {
                    // Polling forwards only locked or failed results, because updateLockStatus
                    // stops the loop. An in-progress status leaves the loop running for the next
                    // tick.
                    if (lockStatusResp.isLocked() || lockStatusResp.isLockFailed()) {
                        updateLockStatus(context, 0, lockStatusResp);
                    }
                    if (lockStatusResp.isLockFailed()) {
                        BluetoothService bluetoothService =
                                ServiceManager.getInstance().getService(context, BluetoothService.class);
                        EventTracker.create("bicy_p_dev_lock_fail")
                                .put("orderId", String.valueOf(OrderManager.getInstance().getOrderId()))
                                .put("failType", 2)
                                .put("bleOpen", bluetoothService.isEnable() ? 1 : 0)
                                .send(context);
                    }
                }
            }

            // Only the timeout path reacts to a failed query: it stops the loop and posts null so
            // observers receive no status. Polling failures are ignored here.
            @Override public void onFail(int i, String s) {
                if (isAutomatic) {
                    stopLockStatusLoop(context);
                    lockStatusLiveData.postValue(null);
                    BluetoothService bluetoothService =
                            ServiceManager.getInstance().getService(context, BluetoothService.class);
                    EventTracker.create("bicy_p_dev_lock_fail")
                            .put("orderId", String.valueOf(OrderManager.getInstance().getOrderId()))
                            .put("failType", 3)
                            .put("bleOpen", bluetoothService.isEnable() ? 1 : 0)
                            .send(context);
                }
            }
        });
    }

    public int getLastStatusSource() {
        return lastStatusSource;
    }

    /**
     * Accepts a status only while none is stored or the stored one is not locked, so a locked
     * status cannot be overwritten by a later failure or report. An accepted status records its
     * source and stops the polling loop. getValue reflects only values already delivered, not ones
     * still pending from postValue.
     */
    public void updateLockStatus(Context context, int statusType, LockStatusResp lockStatusResp) {
        if (lockStatusLiveData.getValue() == null || !lockStatusLiveData.getValue().isLocked()) {
            lastStatusSource = statusType;
            stopLockStatusLoop(context);
            lockStatusLiveData.postValue(lockStatusResp);
        }
    }

    /**
     * Tells the server the lock succeeded. On success it stops polling and offers a locked status
     * with source 1; a failed report changes nothing.
     */
    public void reportLockSuccess(final Context context) {
        MapService mapService = ServiceManager.getInstance().getService(context, MapService.class);
        MapLocationInfo mapLocationInfo = mapService.getLocationInfo();

        LockReportReq lockReportReq = new LockReportReq();
        lockReportReq.bikeId = OrderManager.getInstance().getOrder().bikeId;
        lockReportReq.cityId = mapLocationInfo.cityId;
        lockReportReq.orderId = OrderManager.getInstance().getOrderId();
        RequestManager.getInstance().request(lockReportReq, new RequestCallback<LockReport>() {
            @Override public void onSuccess(LockReport lockReportResp) {
                stopLockStatusLoop(context);
                updateLockStatus(context, 1, new LockStatusResp(1));
            }

            @Override public void onFail(int i, String s) {
            }
        });
    }

    /**
     * Posts to the UI thread handler. Calling this twice queues the runnable twice, and
     * cancelAssistLockTimer removes every pending copy.
     */
    public void startAssistLockTimer() {
        UiThreadHandler.getHandler().postDelayed(this.assistLockRunnable, FIRST_CHECK_DELAY_MS);
    }

    public void cancelAssistLockTimer() {
        UiThreadHandler.getHandler().removeCallbacks(this.assistLockRunnable);
    }

    /**
     * A single shared instance, so cancelAssistLockTimer removes exactly what startAssistLockTimer
     * posted.
     */
    Runnable assistLockRunnable = new Runnable() {
        @Override public void run() {
            autoLockLiveData.postValue(true);
        }
    };
}
