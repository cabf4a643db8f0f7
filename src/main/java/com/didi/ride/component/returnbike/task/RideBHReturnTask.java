/*
 * Sends the service-end check for the current BH order and turns the server's answer into
 * follow-up processes or a result for the view model. The request carries the stage, the beacon
 * data (second stage only) and the list of nearby vehicles from the scan manager. On success, the
 * checks are made in a fixed order: a forced Bluetooth prompt, then first-stage status polling
 * with an optional Bluetooth command, then one delayed repeat of the request, then first-stage
 * beacon processes. If none applies, the result is posted. On failure, the error code is mapped to
 * a LockModel. The pending repeat is kept so onDestroy can cancel it.
 */
package com.didi.ride.component.returnbike.task;

import android.content.Context;
import android.text.TextUtils;

import com.didi.bike.ammox.AmmoxDataCallback;
import com.didi.bike.ammox.biz.AmmoxBizService;
import com.didi.bike.ammox.biz.kop.HttpCallback;
import com.didi.bike.ammox.biz.location.LocationInfo;
import com.didi.bike.ammox.biz.location.LocationService;
import com.didi.bike.ammox.biz.location.POIInfo;
import com.didi.bike.bluetooth.easyble.EasyBle;
import com.didi.bike.ebike.data.lock.VehicleBluetoothInfo;
import com.didi.bike.ebike.data.order.BHOrder;
import com.didi.bike.utils.JsonUtil;
import com.didi.ride.R;
import com.didi.ride.biz.RideTrace;
import com.didi.ride.biz.data.bluetooth.RideBluetoothInfo;
import com.didi.ride.biz.data.lock.RideServiceEndCheckReq;
import com.didi.ride.biz.data.lock.RideServiceEndCheckResult;
import com.didi.ride.biz.manager.RideCountyIdManager;
import com.didi.ride.biz.manager.RideEBikeReturnScanManager;
import com.didi.ride.biz.model.lock.LockModel;
import com.didi.ride.biz.order.RideOrderManager;
import com.didi.ride.biz.viewmodel.returnbike.AbsRideReturnViewModel;
import com.didi.ride.component.returnbike.process.blecmd.RideCmdModel;
import com.didi.ride.component.returnbike.process.loopstatus.RideLoopModel;
import com.didi.ride.util.LogUtils;
import com.didi.sdk.util.UiThreadHandler;
import com.didi.sdk.util.collection.CollectionUtil;

import java.util.List;

public class RideBHReturnTask extends AbsRideReturnTask {

    /**
     * Holds the latest scheduled repeat of the request, so onDestroy can remove it from the UI
     * thread handler.
     */
    private Runnable mRetryRequestRunnable;

    public RideBHReturnTask(Context context, AbsRideReturnViewModel returnViewModel) {
        super(context, returnViewModel);
    }

    @Override
    void requestReadyReturn(RideReadyReturnParam readyReturnParam) {
        final BHOrder order = RideOrderManager.getInstance().getCurrentBHOrder();
        // With no current BH order, no request is sent and nothing is posted to the view model.
        if (order == null) {
            return;
        }
        // The departure POI name is fetched only in the first stage. It runs next to the check
        // request, not before it.
        if (readyReturnParam.isFirstStage()) {
            fetchDeparturePoiName();
        }
        RideServiceEndCheckReq ammoxBaseRequest = new RideServiceEndCheckReq();
        ammoxBaseRequest.bizType = 2;
        ammoxBaseRequest.cityId = AmmoxBizService.getLocService().getCachePOIInfo().cityId;
        ammoxBaseRequest.countyId = RideCountyIdManager.getInstance().getCountyId();
        ammoxBaseRequest.orderId = order.orderId;
        ammoxBaseRequest.deviceId = order.bikeId;
        ammoxBaseRequest.stage = readyReturnParam.stage;
        final RideServiceEndCheckReq.RideServiceEndCheckParams extendParam = new RideServiceEndCheckReq.RideServiceEndCheckParams();
        // Beacon info and device type are attached only in the second stage. The first stage sends
        // the extended params without them.
        if (readyReturnParam.stage == 1) {
            extendParam.bleBeaconInfo = readyReturnParam.bleBeaconInfo;
            extendParam.deviceJudgeType = readyReturnParam.deviceType;
        }
        List<VehicleBluetoothInfo> validVehicleInfoList = RideEBikeReturnScanManager.getInstance()
                .getValidVehicleInfoList();
        // The nearby vehicle list is turned into a JSON string and stored in extendParam, which is
        // itself turned into JSON below. The list is nested as a string.
        if (!CollectionUtil.isEmpty(validVehicleInfoList)){
            RideTrace.trace("qj_didi_riding_bluetoothtransfer_sw");
            extendParam.nearBluetoothInfoList = JsonUtil.jsonFromObject(validVehicleInfoList);
        }
        ammoxBaseRequest.extendParam = JsonUtil.jsonFromObject(extendParam);

        AmmoxBizService.getKopService().performRequest(ammoxBaseRequest, new HttpCallback<RideServiceEndCheckResult>() {
            @Override
            public void onSuccess(RideServiceEndCheckResult rideServiceEndCheckResult) {
                // A reply with no businessExt counts as a failure, because every later branch
                // reads it.
                if (rideServiceEndCheckResult.businessExt == null) {
                    dismissLoading();
                    showReturnFailureToast();
                    return;
                }
                RideTrace.newBuilder("qj_didi_ready_return_result_bt")
                        .addParams("return_type", rideServiceEndCheckResult.businessExt.returnType)
                        .send();
                // 保存还车地点类型  Save the return location type
                order.returnPlaceType = rideServiceEndCheckResult.businessExt.returnType;
                // 还车场景 Return scene
                order.parkingSpotReturnScene = rideServiceEndCheckResult.businessExt.parkingSpotReturnScene;
                // 由后台强制开启蓝牙 未开启时 弹出申请 Bluetooth is forced by the server; if it is off, ask to turn it on
                if (rideServiceEndCheckResult.businessExt.isForceBluetooth() && !EasyBle.isBleEnable()) {
                    dismissLoading();// Dismiss loading
                    mReturnViewModel.getIsShowOpenBle().postValue(true);
                    return;
                }
                // 第一阶段 需要等待时 轮询还车状态  First stage: when waiting is required, poll the return status
                if (readyReturnParam.isFirstStage() && rideServiceEndCheckResult.businessExt.deviceJudgeType > 0 && rideServiceEndCheckResult.businessExt.waitTime > 0) {
                    RideLoopModel loopModel = new RideLoopModel();
                    loopModel.deviceType = rideServiceEndCheckResult.businessExt.deviceJudgeType;
                    loopModel.timeout = rideServiceEndCheckResult.businessExt.waitTime;
                    createLoopStatusProcess(loopModel, false);
                    // 发送蓝牙命令 Send Bluetooth command
                    RideBluetoothInfo bluetoothInfo = rideServiceEndCheckResult.businessExt.bluetoothInfo;
                    // The Bluetooth command is added only when key, serial and extra info are all
                    // present. Otherwise only the status polling runs.
                    if (bluetoothInfo != null && !TextUtils.isEmpty(bluetoothInfo.bluetoothKey)
                            && !TextUtils.isEmpty(bluetoothInfo.bluetoothSn)
                            && bluetoothInfo.bluetoothExtInfo != null) {
                        RideCmdModel cmdModel = new RideCmdModel();
                        cmdModel.deviceType = rideServiceEndCheckResult.businessExt.deviceJudgeType;
                        cmdModel.bluetoothInfo = bluetoothInfo;
                        createSendBleCmdProcess(cmdModel, false);
                    }
                    // Starts after both processes exist, so the status loop starts first and the
                    // command second.
                    startAllReturnProcesses();
                    return;
                }
                // 需要等待时 延迟后自动重新请求一次 When waiting is required, request again once after the delay
                if (rideServiceEndCheckResult.businessExt.waitTime > 0 && rideServiceEndCheckResult.businessExt.parkingSpotReturnScene > 0 && !readyReturnParam.isRetryRequest) {
                    // The runnable is stored as it is posted, and it marks the same parameter
                    // object as a retry before asking again.
                    UiThreadHandler.postDelayed(mRetryRequestRunnable = () -> {
                        readyReturnParam.isRetryRequest = true;
                        requestReadyReturn(readyReturnParam);
                    }, rideServiceEndCheckResult.businessExt.waitTime);
                    return;
                }
                //  第一阶段 蓝牙标识还车 The first stage is bluetooth beacon return
                if (readyReturnParam.isFirstStage() && rideServiceEndCheckResult.businessExt.isEnabledBleBeacon()) {
                    createBleBeaconProcess(rideServiceEndCheckResult.businessExt.bleBeaconParam, false);
                    startAllReturnProcesses();
                    return;
                }
                // 第二阶段（蓝牙标识还车）标记为蓝牙还车  Second stage (bluetooth beacon return) is marked as bluetooth return
                if (readyReturnParam.isSecondStage()) {
                    // Changes the reply before it is posted, so observers see bluetoothOrNot set
                    // to 1 for every second-stage result.
                    rideServiceEndCheckResult.businessExt.bluetoothOrNot = 1;
                }
                // 二次还车检查 标记为再次校验位置 Second return check is marked as location checked again
                if (readyReturnParam.isCheckLocation) {
                    if (rideServiceEndCheckResult.expExt != null) {
                        rideServiceEndCheckResult.expExt.isCheckLocationAgain = true;
                    }
                    // The "already in parking spot" toast needs both returnType 1 and scene 0. In
                    // a scene above 0 the result is posted without it.
                    if (rideServiceEndCheckResult.businessExt.returnType == 1
                            && rideServiceEndCheckResult.businessExt.parkingSpotReturnScene == 0) {
                        showInfoToast(R.string.ride_you_already_in_parking_spot);
                    }
                }
                dismissLoading();
                mReturnViewModel.getReadyReturnResult().postValue(rideServiceEndCheckResult);

            }

            @Override
            public void onFail(int code, String msg) {
                dismissLoading();
                // Error 880015 asks the view to check the order status, and 880044 asks it to
                // retry. Neither shows the failure toast. Any other code posts a server error with
                // the message and shows the toast.
                if (code == 880015) {
                    LockModel lockModel = new LockModel();
                    lockModel.needCheckOrderStatus = true;
                    mReturnViewModel.getLockInfo().postValue(lockModel);
                } else if (code == 880044) {
                    LockModel lockModel = new LockModel();
                    lockModel.needRetry = true;
                    mReturnViewModel.getLockInfo().postValue(lockModel);
                } else {
                    LockModel lockModel = new LockModel();
                    lockModel.isServerError = true;
                    lockModel.errorMsg = msg;
                    mReturnViewModel.getLockInfo().postValue(lockModel);
                    mReturnViewModel.getIsHideRidingBubble().postValue(false);

                    // Only a second return check also asks the view to show the last result.
                    if (readyReturnParam.isCheckLocation) {
                        mReturnViewModel.getIsShowLastResult().postValue(true);
                    }
                    showReturnFailureToast();
                }
            }
        });

    }

    /**
     * Looks up a display name for the cached location and posts it to the view model. It returns
     * at once when the cached location is invalid, and a failed lookup is only logged.
     */
    public void fetchDeparturePoiName() {
        LocationInfo locationInfo = AmmoxBizService.getLocService().getCacheLocationInfo();
        if (!locationInfo.isValid()) {
            return;
        }
        LocationService.POIParam poiParam = new LocationService.POIParam();
        poiParam.apiKey = "YOUR_POI_API_KEY";
        poiParam.bizId = 363;
        poiParam.lat = locationInfo.lat;
        poiParam.lng = locationInfo.lng;

        AmmoxBizService.getLocService().requestPOI(mContext, poiParam, new AmmoxDataCallback<POIInfo>() {

            @Override
            public void onSuccess(POIInfo poiInfo) {
                LogUtils.d(TAG, "poi name is " + poiInfo.displayName);
                mReturnViewModel.getPoiName().postValue(poiInfo.displayName);
            }

            @Override
            public void onFail(int code, String msg) {
                LogUtils.d(TAG, "fetch poi errCode " + code);
            }
        });
    }

    /**
     * The superclass stops location and destroys the processes first. Then the pending repeat is
     * removed, so it cannot send another request after destroy.
     */
    @Override
    public void onDestroy() {
        super.onDestroy();
        if (mRetryRequestRunnable != null) {
            UiThreadHandler.removeCallbacks(mRetryRequestRunnable);
        }
    }
}
