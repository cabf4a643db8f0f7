/*
 * Drives the split-lock return flow for an order: it obtains a position, asks the server whether
 * that spot is allowed, and publishes the verdict through live data inherited from
 * RideLockViewModel. startSplitLock either confirms at once with a valid phone location (when a
 * feature switch is on) or starts a race between a timeout and a Bluetooth lock-location query;
 * whichever wins calls confirmLockAtLocation. On success, that call stores the position and
 * returnType in RideOrderManager's shared lock info. closeLock and finishOrder later read those
 * stored values. startPolling queries the close result every three seconds, stopping itself on
 * lock failure and fetching the out-trade id once the order status reaches finished.
 */
package com.didi.ride.biz.viewmodel.lock;

import android.content.Context;

import com.didi.bike.ammox.biz.AmmoxBizService;
import com.didi.bike.ammox.biz.kop.HttpCallback;
import com.didi.bike.ammox.biz.location.LocationInfo;
import com.didi.bike.ammox.tech.AmmoxTechService;
import com.didi.bike.ammox.tech.loop.LoopTask;
import com.didi.bike.apollo.BikeApollo;
import com.didi.bike.base.BHLiveData;
import com.didi.bike.bluetooth.easyble.EasyBle;
import com.didi.bike.bluetooth.easyble.constant.BleResponse;
import com.didi.bike.bluetooth.lockkit.lock.nokelock.HTWLock;
import com.didi.bike.bluetooth.lockkit.lock.nokelock.HTWLockGetter;
import com.didi.bike.bluetooth.lockkit.task.OnTasksListener;
import com.didi.bike.htw.biz.apollo.BikeUsePhoneLocationApolloFeature;
import com.didi.bike.htw.biz.apollo.HTWSplitLockTimeApolloFeature;
import com.didi.bike.htw.biz.bluetooth.HTWBleLockManager;
import com.didi.bike.htw.biz.constant.BikeTrace;
import com.didi.bike.htw.biz.constant.Constant;
import com.didi.bike.htw.data.closelock.LockQueryReq;
import com.didi.bike.htw.data.closelock.CloseLockResult;
import com.didi.bike.htw.data.closelock.LockQueryResult;
import com.didi.bike.htw.data.closelock.LockReq;
import com.didi.bike.htw.data.closelock.LockResult;
import com.didi.bike.htw.data.order.BikeOrderManager;
import com.didi.bike.htw.data.order.HTOrder;
import com.didi.bike.htw.data.order.HTWLockConfirmReq;
import com.didi.bike.htw.data.order.EndTripInfo;
import com.didi.bike.htw.data.order.OrderState;
import com.didi.onecar.base.GlobalContext;
import com.didi.ride.R;
import com.didi.ride.base.map.RideLatLng;
import com.didi.ride.biz.RideLocationGetter;
import com.didi.ride.biz.data.riding.RideRidingInfo;
import com.didi.ride.biz.model.lock.InParkingSpotModel;
import com.didi.ride.biz.model.lock.LockModel;
import com.didi.ride.biz.model.lock.OutOfSpotModel;
import com.didi.ride.biz.order.RideOrderManager;
import com.didi.ride.biz.viewmodel.riding.RideRidingInfoViewModel;
import com.didi.sdk.util.ToastHelper;
import com.didi.sdk.util.UiThreadHandler;
import com.didichuxing.bigdata.dp.locsdk.DIDILocation;
import com.didichuxing.bigdata.dp.locsdk.DIDILocationUpdateOption;
import com.didichuxing.bigdata.dp.locsdk.ErrInfo;

public class RideSLLockViewModel extends RideLockViewModel {

    private static final String TAG = "RideSLLockViewModel";
    private static final String POLLING_TAG = "polling_result";

    private RideRidingInfoViewModel rideRidingInfoViewModel;

    /**
     * Receives the out-trade id either from a successful finishOrder or from requestOutTradeId.
     */
    private BHLiveData<String> outTradeIdLiveData = createLiveData();

    public BHLiveData<String> getOutTradeIdLiveData() {
        return outTradeIdLiveData;
    }

    public void setRideRidingInfoViewModel(RideRidingInfoViewModel rideRidingInfoViewModel) {
        this.rideRidingInfoViewModel = rideRidingInfoViewModel;
    }

    /*
     * 开始分段锁车
     */
    public void startSplitLock(Context context, boolean frontStage) {
        // Stored first because the confirm callback later reads isFrontStage to decide whether to
        // show a toast and whether to hold an out-of-spot result.
        isFrontStage = frontStage;
        if (isFrontStage) {
            exitFrontStage();
            enterFrontStage();
        }

        BikeTrace.trace("bike_driverCard_splitlock_ck");
        // With the feature on and a valid phone location, the spot is confirmed immediately with
        // locationFixed false. This skips the Bluetooth check, the timeout and the loading flag in
        // this method.
        if (BikeApollo.getFeature(BikeUsePhoneLocationApolloFeature.class).isEnabled()) {
            LocationInfo locationInfo = AmmoxBizService.getLocationService().getLocation();
            if (locationInfo.isValid()) {
                confirmLocation(new RideLatLng(locationInfo.latitude, locationInfo.longitude), false);
                return;
            }
        }

        // The Bluetooth check only comes after the phone-location path, so a valid phone fix still
        // works with Bluetooth off.
        if (!EasyBle.isBluetoothEnabled()) {
            ToastHelper.showWarning(context, R.string.ride_please_open_bt);
            if (frontStage) {
                exitFrontStage();
            }
            return;
        }
        // Arms the timeout and asks the lock for its position; whichever finishes first triggers
        // the confirm request.
        startLocationWatch(context);

        // The loading indicator is raised here only in background mode; front-stage mode shows
        // none.
        if (!frontStage) {
            loadingLiveData.setValue(true);
        }
    }

    /*
     * 确认锁车位置（定位上报）
     */
    private void confirmLockAtLocation(RideLatLng lng, final boolean locationFixed) {
        // Without an order nothing is sent and loading is left as it was.
        HTOrder htOrder = RideOrderManager.getInstance().getHTOrder();
        if (htOrder == null) {
            return;
        }
        HTWLockConfirmReq req = new HTWLockConfirmReq();
        req.endTripType = 2;
        req.cityId = AmmoxBizService.getLocationService().getCity().cityId;
        req.lat = lng.latitude;
        req.lng = lng.longitude;
        req.orderId = String.valueOf(htOrder.orderId);

        AmmoxBizService.getHttpService().request(req, new HttpCallback<EndTripInfo>() {
            @Override
            public void onSuccess(final EndTripInfo result) {
                // The request position is written into shared lock info only on success. On the
                // timeout path this stores 0,0 with isReportLocationSuccess false, which
                // finishOrder later passes on.
                RideOrderManager.getInstance().getLockInfo().lat = req.lat;
                RideOrderManager.getInstance().getLockInfo().lng = req.lng;
                RideOrderManager.getInstance().getLockInfo().isReportLocationSuccess = locationFixed;
                RideOrderManager.getInstance().getLockInfo().returnType = result.returnType;
                RideOrderManager.getInstance().getLockInfo().confirmResult = result;

                // Free time is hidden only when riding info is known and usableFreeTime is at most
                // 0. For example, a value of 0 gives false, while a missing view model or missing
                // info gives true.
                boolean isShowFreeTime;
                if (rideRidingInfoViewModel != null
                        && rideRidingInfoViewModel.getRidingInfo().getValue() != null
                        && rideRidingInfoViewModel.getRidingInfo().getValue().usableFreeTime <= 0) {
                    isShowFreeTime = false;
                } else {
                    isShowFreeTime = true;
                }

                if (result.returnType == 1) {
                    //在停车点内
                    loadingLiveData.setValue(false);

                    InParkingSpotModel inParkingSpotModel = new InParkingSpotModel();
                    inParkingSpotModel.isShowFreeTime = isShowFreeTime;

                    inParkingSpotLiveData.postValue(inParkingSpotModel);

                    if (isFrontStage) {
                        ToastHelper.showInfo(GlobalContext.getContext(), R.string.ride_you_already_in_parking_spot);
                        exitFrontStage();
                    }

                } else if (result.returnType == 4) {
                    // The degrade case posts a LockModel with isDegrade set, rather than an
                    // out-of-spot model.
                    loadingLiveData.setValue(false);

                    LockModel lockModel = new LockModel();
                    lockModel.isDegrade = true;

                    lockResultLiveData.postValue(lockModel);
                } else {
                    OutOfSpotModel outOfSpotModel = new OutOfSpotModel();
                    outOfSpotModel.endTripTip = result.endTripTip;
                    outOfSpotModel.content = result.content;
                    outOfSpotModel.amount = 0;
                    outOfSpotModel.returnType = result.returnType;
                    outOfSpotModel.isShowFreeTime = isShowFreeTime;
                    // Any other returnType counts as out of spot. Here returnType 2 or 6 allows
                    // closing anywhere, so 6 gives true and 3 gives false.
                    outOfSpotModel.canCloseAnywhere = (result.returnType == 2 || result.returnType == 6) ? true : false;

                    if (isFrontStage) {
                        outOfSpotModel.isFrontStage = true;
                        // In front stage with nothing showing, the model is parked in
                        // pendingOutOfSpotModel; loading stays on and nothing is posted from here.
                        if (!isShowing) {
                            pendingOutOfSpotModel = outOfSpotModel;
                        } else {
                            loadingLiveData.setValue(false);
                            outOfSpotLiveData.postValue(outOfSpotModel);
                        }
                    } else {
                        loadingLiveData.setValue(false);
                        outOfSpotLiveData.postValue(outOfSpotModel);
                    }
                }
            }

            @Override
            public void onFail(int errorNo, String errorMsg) {
                // A network failure both posts a failed LockModel with the error message and
                // reports it through onLockError.
                loadingLiveData.setValue(false);
                LockModel lockModel = new LockModel();
                lockModel.isFail = true;
                lockModel.message = errorMsg;
                lockResultLiveData.postValue(lockModel);
                onLockError(errorMsg);
            }
        });
        // In background mode, loading is switched on after the request is sent. The success
        // branches that post a result switch it off, except the parked front-stage case.
        if (!isFrontStage) {
            loadingLiveData.setValue(true);
        }
    }

    /*
     * 关锁
     */
    public void closeLock(Context context, int closeLockReason) {

        // Returns silently without an order; no LockModel is posted.
        final HTOrder htOrder = RideOrderManager.getInstance().getHTOrder();
        if (htOrder == null) {
            return;
        }
        // The phone location is sent as it is, without checking isValid as startSplitLock does.
        LocationInfo locationInfo = AmmoxBizService.getLocationService().getLocation();

        //设置关锁请求参数
        LockReq lockReq = new LockReq();
        lockReq.deviceLat = locationInfo.latitude;
        lockReq.deviceLng = locationInfo.longitude;
        // Taken from the shared lock info, which only a successful confirmLockAtLocation writes,
        // so this request is meant to follow a successful confirm.
        lockReq.returnType = RideOrderManager.getInstance().getLockInfo().returnType;
        lockReq.lockModelNo = htOrder.lockType;
        lockReq.orderId = String.valueOf(htOrder.orderId);
        lockReq.closeLockType = closeLockReason;
        //发起关锁请求
        AmmoxBizService.getHttpService().request(lockReq, new HttpCallback<LockResult>() {
            @Override
            public void onSuccess(LockResult result) {
                AmmoxTechService.getLogger().info(TAG, "closeLock, status: " + result.status + ", msg: " + result.message);
                LockModel lockModel = new LockModel();
                // Only status 1 counts as success; any other status becomes a failure carrying the
                // server's message.
                if (result.status == 1) {
                    lockModel.isSuccess = true;
                } else {
                    lockModel.isFail = true;
                    lockModel.message = result.message;
                    onLockError(result.message);
                }

                lockResultLiveData.postValue(lockModel);
            }

            @Override
            public void onFail(int errorNo, String errorMsg) {
                LockModel lockModel = new LockModel();
                lockModel.isFail = true;
                lockModel.message = errorMsg;
                lockResultLiveData.postValue(lockModel);
                onLockError(errorMsg);
            }
        });

    }

    /*
     * 使用蓝牙关锁
     */
    public void closeBleLock(final Context context) {
        // A Bluetooth failure is only logged and posts nothing to lockResultLiveData; success goes
        // on to finish the order.
        HTWBleLockManager.getInstance().closeLock(new OnTasksListener() {
            @Override
            public void onFail(BleResponse failResponse) {
                AmmoxTechService.getLogger().info(TAG, "bt close lock fail, code: " + failResponse.code +
                        ", msg: " + failResponse.msg);
            }

            @Override
            public void onSuccess() {
                AmmoxTechService.getLogger().info(TAG, "bt close lock success");
                finishOrder(context);
            }
        });
    }

    /*
     * 轮询关锁结果
     */
    public void startPolling() {
        // Interval is a fixed 3 * 1000 ms. Each call re-creates the loop under the same
        // POLLING_TAG, which is also the key stopPolling uses.
        AmmoxTechService.getLoopService().createLoop(POLLING_TAG, new LoopTask() {
            @Override
            public void run() {
                queryLockStatus();
            }

            @Override
            public long interval() {
                return 3 * 1000;
            }
        });
        AmmoxTechService.getLoopService().startLoop(POLLING_TAG);
    }

    public void stopPolling() {
        AmmoxTechService.getLoopService().stopLoop(POLLING_TAG);
    }

    /*
     * 完成订单
     */
    private void finishOrder(Context context) {
        // Reads the position and flag stored by the last successful confirm, so it assumes
        // confirmLockAtLocation has already succeeded.
        double lat = RideOrderManager.getInstance().getLockInfo().lat;
        double lng = RideOrderManager.getInstance().getLockInfo().lng;
        boolean isReportLocationSuccess = RideOrderManager.getInstance().getLockInfo().isReportLocationSuccess;

        BikeOrderManager.getInstance().finishOrder(context, RideOrderManager.getInstance().getOrderId(), new BikeOrderManager.FinishOrderCallback() {
            @Override
            public void onStart() {
            }

            @Override
            public void onFail(int errorNo, String errorMsg) {
                // An already-finished order is not shown as an error; the out-trade id is fetched
                // instead so the flow can continue.
                if (errorNo == Constant.ErrorCode.ORDER_FINISHED) {
                    requestOutTradeId();
                } else {
                    LockModel lockModel = new LockModel();
                    lockModel.isFail = true;
                    lockModel.message = errorMsg;
                    lockResultLiveData.postValue(lockModel);
                    onLockError(errorMsg);
                }
            }

            @Override
            public void onSuccess(HTOrder order) {
                outTradeIdLiveData.postValue(order.outTradeId);
            }
        }, 25, lat, lng, isReportLocationSuccess);
    }

    private void requestOutTradeId() {
        long orderId = RideOrderManager.getInstance().getOrderId();
        BikeOrderManager.getInstance().requestOutTradeId(orderId, new BikeOrderManager.OutTradeIdCallBack() {
            @Override
            public void onSuccess(String outTradeId) {
                outTradeIdLiveData.postValue(outTradeId);
            }

            @Override
            public void onFail(int errorNo, String errorMsg) {
                // A failure here is only logged, so outTradeIdLiveData receives nothing.
                AmmoxTechService.getLogger().info(TAG, "requestOutTradeId fail, code: " + errorNo + ", msg: " + errorMsg);
            }
        });
    }

    private void queryLockStatus() {
        LockQueryReq lockQueryReq = new LockQueryReq();
        lockQueryReq.orderId = String.valueOf(RideOrderManager.getInstance().getOrderId());
        AmmoxBizService.getHttpService().request(lockQueryReq, new HttpCallback<CloseLockResult>() {
            @Override
            public void onSuccess(CloseLockResult result) {
                AmmoxTechService.getLogger().info(TAG, "lockStatus: " + result.lockStatus +
                        ", orderStatus: " + result.orderStatus);
                // A lockStatus of 0 ends polling and reports a failure with the server message.
                if (result.lockStatus == 0) {
                    stopPolling();

                    LockModel model = new LockModel();
                    model.isFail = true;
                    model.message = result.message;
                    lockResultLiveData.postValue(model);

                    onLockError(result.message);
                    return;
                }
                // This branch does not stop the loop, so every later tick with a finished order
                // requests the out-trade id again.
                if (result.orderStatus >= OrderState.FINISH.code) {
                    requestOutTradeId();
                }
            }

            // Network failures are ignored; the next tick simply tries again.
            @Override
            public void onFail(int errorNo, String errorMsg) {
            }
        });
    }

    /*
     *   获取定位信息
     */

    private boolean locationFixed = false;

    /**
     * When the split-lock time runs out, this sets locationFixed so a late Bluetooth fix is
     * ignored. It then confirms at 0,0 with locationFixed false.
     */
    private Runnable locationTimeoutTask = new Runnable() {
        @Override
        public void run() {
            locationFixed = true;
            onLocationTimeout();
        }
    };

    public void startLocationWatch(Context context) {
        HTWSplitLockTimeApolloFeature features = BikeApollo.getFeature(HTWSplitLockTimeApolloFeature.class);
        // The flag is reset before arming the timer so that a timeout from an earlier watch does
        // not block this one.
        locationFixed = false;
        UiThreadHandler.postDelayed(locationTimeoutTask, features.getSplitLockTime());

        // The phone-location listener only logs, so only the Bluetooth fix or the timeout ever
        // confirms the spot.
        requestLocationUpdates(context);
        requestBleLocation(context);
    }

    /**
     * This cancels the timeout and the phone updates; an in-flight Bluetooth query is not
     * cancelled and can still confirm if it succeeds.
     */
    public void stopLocationWatch(Context context) {
        UiThreadHandler.removeCallbacks(locationTimeoutTask);
        RideLocationGetter.getInstance().removeLocationUpdates(context, locationListener);
    }

    private RideLocationGetter.RideLocationListener locationListener = new RideLocationGetter.RideLocationListener() {
        @Override
        public void onLocationChanged(DIDILocation didiLocation) {
            AmmoxTechService.getLogger().info(TAG, "onLocationChanged cityid = " + AmmoxBizService.getLocationService().getCity().cityId);
        }

        @Override
        public void onStatusUpdate(String s, int i, String s1) {
            AmmoxTechService.getLogger().info(TAG, "onStatusUpdate");
        }

        @Override
        public void onLocationError(int i, ErrInfo errInfo) {
            AmmoxTechService.getLogger().info(TAG, "onLocationError");
        }
    };

    /**
     * The parameter shadows the field, so the caller's flag is forwarded, not the timeout state.
     */
    private void confirmLocation(RideLatLng lng, boolean locationFixed) {
        confirmLockAtLocation(lng, locationFixed);
    }

    private void onLocationTimeout() {
        confirmLockAtLocation(new RideLatLng(0, 0), false);
    }

    private void requestLocationUpdates(Context context) {
        DIDILocationUpdateOption mLocationUpdateOption = new DIDILocationUpdateOption();
        mLocationUpdateOption.setModuleKey(this.getClass().getName());
        mLocationUpdateOption.setIntervalMode(DIDILocationUpdateOption.IntervalMode.HIGH_FREQUENCY);
        RideLocationGetter.getInstance().requestLocationUpdates(context, locationListener, mLocationUpdateOption);
    }

    private void requestBleLocation(Context context) {
        AmmoxTechService.getLogger().info("devtag", "通过蓝牙获取定位");
        HTWBleLockManager.getInstance().findLock(new HTWLockGetter.LockFoundCallback() {
            @Override
            public void onLockFound(final HTWLock lock) {
                lock.queryLocation(new OnTasksListener() {
                    @Override
                    public void onFail(BleResponse bleResponse) {
                        AmmoxTechService.getLogger().info(TAG, "get RideLatLng by BT fail, " + "查询到的" + "位置:" + 0);
                    }

                    @Override
                    public void onSuccess() {
                        BikeTrace.newEvent("bike_bluetooth_get_lat_lng").add("vLat", String.valueOf(lock.lat)).add("vLng", String.valueOf(lock.lng)).send();
                        AmmoxTechService.getLogger().info(TAG, "get RideLatLng by BT success, " + "查询到的" + "位置:" + lock.lat + " " + lock.lng);

                        RideLatLng lng = new RideLatLng(lock.lat, lock.lng);
                        // The fix is used only before the timeout fires and only when both
                        // coordinates are above 0. For example, 30.5/104.0 confirms, while 0/0
                        // waits for the timeout. The timer is cancelled first so the spot is not
                        // confirmed a second time at 0,0.
                        if (!locationFixed && lng.latitude > 0 && lng.longitude > 0) {
                            UiThreadHandler.removeCallbacks(locationTimeoutTask);
                            confirmLocation(lng, true);
                        }
                    }
                });
            }

            @Override
            public void onFail(BleResponse bleResponse) {
            }
        });
    }
}
