/*
 * Drives the return flow for the current HT order. It first checks the device state the order's
 * close way needs, then closes the lock over Bluetooth and finishes the order, falling back to
 * fetching an outer trade id when finishing times out. It also reads the lock's position under a
 * configurable timeout and sends an end-service confirm request. Lock results come from a push
 * listener and from a 3-second polling loop, and both lead to queryLockStatus. Outcomes reach the
 * page through checkResult, lockClosed, outTradeId and the inherited confirmResultLiveData, and
 * release stops both the loop and the pending timeout.
 */
package com.didi.ride.biz.viewmodel.returnbike;

import android.content.Context;

import androidx.core.util.Consumer;

import com.didi.bike.ammox.biz.BizServices;
import com.didi.bike.ammox.biz.kop.KopCallback;
import com.didi.bike.ammox.biz.listener.ValueListener;
import com.didi.bike.ammox.tech.TechServices;
import com.didi.bike.ammox.tech.event.DelayedRunnable;
import com.didi.bike.base.BHLiveData;
import com.didi.bike.bluetooth.easyble.EasyBle;
import com.didi.bike.bluetooth.easyble.result.BleError;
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
import com.didi.bike.utils.JsonUtils;
import com.didi.bike.utils.LocationProviderUtils;
import com.didi.ride.biz.RideTrace;
import com.didi.ride.biz.callback.LockLatLngCallback;
import com.didi.ride.biz.data.lock.RideBikeBluetoothInfo;
import com.didi.ride.biz.data.lock.RideLockLatLng;
import com.didi.ride.biz.data.req.RideRMPEndServiceConfirmReq;
import com.didi.ride.biz.data.resp.RideRMPEndServiceConfirmResp;
import com.didi.ride.biz.manager.RideCountyIdManager;
import com.didi.ride.biz.manager.RideBikeReturnScanManager;
import com.didi.ride.biz.order.RideOrderManager;
import com.didi.ride.biz.state.lock.RideLockFailureState;
import com.didi.ride.util.RideBizUtil;
import com.didi.ride.util.RideLog;
import com.didi.sdk.util.HandlerUtils;
import com.didi.sdk.util.collection.CollectionUtils;

import java.util.List;

/**
 * 还车页viewmodel
 *
 */
public class RideHTReturnViewModel extends AbsRideReturnViewModel {

    /**
     * Receives the first failed precheck in startReturn: 1 when Bluetooth is off, 2 when the
     * location provider is off, 3 when permission 1 is not held.
     */
    private final BHLiveData<Integer> checkResult = newLiveData();
    private final BHLiveData<Boolean> lockClosed = newLiveData();
    private final BHLiveData<String> outTradeId = newLiveData();
    private int requestCode;
    /**
     * Set when the timeout task has already submitted without coordinates, so that a late lock
     * location is only reported and not submitted a second time.
     */
    private boolean lockTimedOut;

    /**
     * Armed by requestLockLocation through postTimeout; if the lock gives no location in time, the
     * confirm request goes out with no device coordinates.
     */
    private final Runnable lockTimeoutTask = new Runnable() {
        @Override
        public void run() {
            RideLog.log(logTag, "lock location timeout");
            lockTimedOut = true;
            submitEndService(null);
        }
    };

    @Override
    boolean useLegacyReturn() {
        return true;
    }

    /**
     * While registered, the consumer re-queries the lock status through queryLockStatus, sharing
     * that path with the polling loop.
     */
    private final ValueListener lockResultListener = new PushStatusCallback(20101005, "4354", new Consumer<String>() {
        @Override
        public void accept(String message) {
            queryLockStatus();
        }
    });

    public RideHTReturnViewModel() {
        // The push listener is registered only when a riding order exists at construction time,
        // while onCleared removes it in every case.
        if (RideBizUtil.hasRidingOrder()) {
            BizServices.getOrder().addListener(lockResultListener);
        }
    }

    @Override
    protected void onCleared() {
        BizServices.getOrder().removeListener(lockResultListener);
        super.onCleared();
    }

    public BHLiveData<Integer> getCheckResult() {
        return checkResult;
    }

    public BHLiveData<Boolean> getLockClosed() {
        return lockClosed;
    }

    public BHLiveData<String> getOutTradeId() {
        return outTradeId;
    }

    @Override
    public void startReturn(Context context, boolean useConfirmPage) {
        // With no current HT order the method returns without posting anything, so the page gets
        // no result.
        HTOrder order = RideOrderManager.getInstance().getCurrentHtOrder();
        if (order == null) {
            return;
        }

        // Tertiary close way needs only Bluetooth, secondary also needs the location provider and
        // permission 1, and any other close way skips every check. The first failing check posts
        // its code and returns before super.startReturn.
        if (order.isCloseWayTertiary()) {
            if (!EasyBle.isBluetoothEnabled()) {
                checkResult.postValue(1);
                return;
            }
        } else if (order.isCloseWaySecondary()) {
            if (!EasyBle.isBluetoothEnabled()) {
                checkResult.postValue(1);
                return;
            }
            if (!LocationProviderUtils.isLocationProviderEnabled(context)) {
                checkResult.postValue(2);
                return;
            }
            if (!TechServices.getPermissionService().hasPermission(1)) {
                checkResult.postValue(3);
                return;
            }
        }

        super.startReturn(context, useConfirmPage);
    }

    /**
     * The flag is cleared before the timer is armed so that a timeout left over from an earlier
     * request cannot block this one. A failed lookup passes null on, which still submits, just
     * without coordinates.
     */
    public void requestLockLocation(int requestCode) {
        this.requestCode = requestCode;
        lockTimedOut = false;
        postTimeout(lockTimeoutTask);
        BluetoothController.getInstance().getLatLng(new LockLatLngCallback() {
            @Override
            public void onSuccess(RideLockLatLng lockLatLng) {
                RideLog.log(logTag, "get lock lat lng success, lat: " + lockLatLng.latitude + ", lng: " + lockLatLng.longitude + ", locationType: " + lockLatLng.locationType);
                onLockLocation(lockLatLng);
            }

            @Override
            public void onFailure(int errorCode, String errorMessage) {
                RideLog.log(logTag, "get lock lat lng failure, code: " + errorCode + ", msg: " + errorMessage);
                onLockLocation(null);
            }
        });
    }

    /**
     * 结束服务确认请求
     */
    private void submitEndService(RideLockLatLng lockLatLng) {
        // Returns silently with no current order, so neither success nor failure is posted.
        HTOrder currentOrder = RideOrderManager.getInstance().getCurrentHtOrder();
        if (currentOrder == null) {
            return;
        }

        RideRMPEndServiceConfirmReq request = new RideRMPEndServiceConfirmReq();
        request.cityId = BizServices.getLocation().getLastLocation().cityId;
        request.countyId = RideCountyIdManager.getInstance().getCountyId();
        // request.bizType is fixed to 1 for this request.
        request.bizType = 1;
        request.orderId = String.valueOf(currentOrder.orderId);

        RideRMPEndServiceConfirmReq.EndServiceReturnInfo returnInfo = new RideRMPEndServiceConfirmReq.EndServiceReturnInfo();
        returnInfo.returnType = RideOrderManager.getInstance().getHtwDetail().returnType;
        // Device coordinates are filled only for a non-null location, which covers the timeout
        // path and lookup failures.
        if (lockLatLng != null) {
            returnInfo.deviceLat = lockLatLng.latitude;
            returnInfo.deviceLng = lockLatLng.longitude;
        }

        List<RideBikeBluetoothInfo> bikeBluetoothInfoList = RideBikeReturnScanManager.getInstance().getScannedBikes();
        // Nearby bikes from the return scan are attached as a JSON string inside the JSON
        // extendParam, and the trace fires only when the list is non-empty.
        if (!CollectionUtils.isEmpty(bikeBluetoothInfoList)) {
            RideTrace.track("qj_didi_riding_bluetoothtransfer_sw");
            returnInfo.nearBluetoothInfoList = JsonUtils.toJson(bikeBluetoothInfoList);
        }

        request.extendParam = JsonUtils.toJson(returnInfo);

        BizServices.getKop().request(request, new KopCallback<RideRMPEndServiceConfirmResp>() {
            @Override
            public void onSuccess(RideRMPEndServiceConfirmResp response) {
                RideLog.log(logTag, "RideRMPEndServiceConfirmResp success, status: ");

                // A successful response still posts a RideLockFailureState, with failed left unset
                // and isRetryable set to true.
                RideLockFailureState failureState = new RideLockFailureState();
                failureState.isRetryable = true;
                confirmResultLiveData.postValue(failureState);
            }

            @Override
            public void onFailure(int code, String message) {
                RideLog.log(logTag, "closeLock fail, code: " + code + ", msg: " + message);

                RideLockFailureState failureState = new RideLockFailureState();
                failureState.failed = true;
                failureState.errorCode = code;
                failureState.errorMessage = message;
                confirmResultLiveData.postValue(failureState);

                // Runs after the failure state is posted, so observers get the error details
                // before the failure UI shows.
                showReturnFailure();
            }
        });
    }

    private void onLockLocation(RideLockLatLng lockLatLng) {
        // Timed out: the request already went out from the timer, so only result 1 is traced.
        // Otherwise the timer is cancelled first so it cannot fire a second submit.
        if (lockTimedOut) {
            reportLocationResult(1);
        } else {
            removeCallbacks(lockTimeoutTask);
            submitEndService(lockLatLng);
            // A location that arrived but has no coordinate is still submitted with its fields,
            // and then traced as result 2.
            if (lockLatLng != null && !lockLatLng.hasCoordinate()) {
                reportLocationResult(2);
            }
        }
    }

    /**
     * 关设备
     */
    public void closeBluetoothLock(final Context context) {
        // Reaching onQueueEmpty counts as a closed lock and goes on to finish the order. onError
        // only logs and traces, and posts nothing to the page.
        BluetoothController.getInstance().closeLock(new TaskCallback() {
            @Override
            public void onError(BleError bleError) {
                RideLog.log(logTag, "bt close lock fail, code: " + bleError.errorCode + ", msg: " + bleError.errorMsg);
                RideTrace.createEvent("bike_bluetooth_command_fail")
                        .putString("name", "lock")
                        .putString("msg", bleError.detail)
                        .send();
            }

            @Override
            public void onQueueEmpty() {
                RideLog.log(logTag, "bt close lock success");
                RideTrace.track("qj_didi_bluetooth_close_success_bt");
                queryOrderTradeInfo(context);
            }
        });
    }

    public void startLockPolling() {
        // Cancelling first means repeated calls leave a single loop under the tag instead of
        // registering over a running one.
        stopLockPolling();
        TechServices.getEventService().registerProviderLoop("tag_loop_bike_lock_result", new DelayedRunnable() {
            @Override
            public void run() {
                queryLockStatus();
            }

            @Override
            public long getDelay() {
                // queryLockStatus runs every 3000 ms until the lock-status response reports 0 or
                // stopLockPolling/release is called.
                return 3000L;
            }
        });
        TechServices.getEventService().startLoop("tag_loop_bike_lock_result");
    }

    public void stopLockPolling() {
        TechServices.getEventService().cancel("tag_loop_bike_lock_result");
    }

    private void queryOrderTradeInfo(Context context) {
        HTOrder currentOrder = RideOrderManager.getInstance().getCurrentHtOrder();
        if (currentOrder == null) {
            return;
        }

        // The lock coordinates and the isLockLocationValid flag come from the order's HTW detail,
        // not from a fresh Bluetooth read.
        double latitude = RideOrderManager.getInstance().getHtwDetail().lockLat;
        double longitude = RideOrderManager.getInstance().getHtwDetail().lockLng;
        boolean testManager = RideOrderManager.getInstance().getHtwDetail().isLockLocationValid;

        OrderManager.getInstance().finishOrder(context, currentOrder.orderId, new OrderManager.FinishCallback() {
            @Override
            public void onSuccess() {
            }

            @Override
            public void onFail(int errorCode, String errorMessage) {
                // Only the order-timeout error falls back to fetching the trade id; other errors
                // and success do nothing in this class.
                if (errorCode == TraceConstants.ErrorCode.orderTimeout) {
                    requestOutTradeId();
                }
            }
        }, 25, latitude, longitude, testManager);
    }

    private void requestOutTradeId() {
        long orderId = RideOrderManager.getInstance().getCurrentHtOrderId();
        OrderManager.getInstance().fetchOutTradeId(orderId, new OrderManager.TradeIdCallback() {
            @Override
            public void onSuccess(String tradeId) {
                // Observers of outTradeId take over from here; a failed fetch only logs, leaving
                // the LiveData unchanged.
                outTradeId.postValue(tradeId);
            }

            @Override
            public void onFail(int errorCode, String errorMessage) {
                RideLog.log(logTag, "requestOutTradeId fail, code: " + errorCode + ", msg: " + errorMessage);
            }
        });
    }

    private void queryLockStatus() {
        LockQueryReq request = new LockQueryReq();
        request.orderId = String.valueOf(RideOrderManager.getInstance().getCurrentHtOrderId());

        BizServices.getKop().request(request, new KopCallback<CloseLockResult>() {
            @Override
            public void onSuccess(CloseLockResult response) {
                RideLog.log(logTag, "queryLockStatus success, lockStatus: " + response.lockStatus + ", orderStatus: " + response.orderStatus);
                // lockStatus 0 ends polling and posts a failure carrying the server's message,
                // failType and content. A non-zero status with orderStatus at or past FINISH
                // fetches the trade id, and any other response leaves polling running.
                if (response.lockStatus == 0) {
                    stopLockPolling();
                    RideLockFailureState failureState = new RideLockFailureState();
                    failureState.failed = true;
                    failureState.errorMessage = response.message;
                    failureState.failCode = response.failType;
                    failureState.failedContent = response.content;
                    confirmResultLiveData.postValue(failureState);
                    // The plain message is shown only when the response has no content, since the
                    // content is carried in failedContent for the page.
                    if (response.content == null) {
                        showOperationMessage(response.message);
                    }
                } else if (response.orderStatus >= OrderState.FINISH.code) {
                    requestOutTradeId();
                }
            }

            @Override
            public void onFailure(int errorCode, String errorMessage) {
                RideLog.log(logTag, "queryLockStatus fail, code: " + errorCode + ", msg: " + errorMessage);
            }
        });
    }


    private void postTimeout(Runnable runnable) {
        DivideLockConfig config = ApolloFeatureLoader.loadFeature(DivideLockConfig.class);
        // Removing any pending copy first keeps repeated requests from stacking timeouts; the
        // delay comes from DivideLockConfig.getLocateWaitTime.
        HandlerUtils.removeCallbacks(runnable);
        HandlerUtils.postDelayed(runnable, config.getLocateWaitTime());
    }

    private void removeCallbacks(Runnable runnable) {
        HandlerUtils.removeCallbacks(runnable);
    }

    private void reportLocationResult(int result) {
        RideTrace.createEvent("qj_didi_bike_bluetooth_getlatlng_result_bt").putInt("result", result).send();
    }

    @Override
    public void release() {
        super.release();
        // Stops the lock-status loop and drops a pending location timeout, so neither fires after
        // the page lets go of the model.
        stopLockPolling();
        removeCallbacks(lockTimeoutTask);
    }
}
