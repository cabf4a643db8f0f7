/*
 * Sends the end-of-ride check for the current e-bike order and decides from the server's reply
 * what the return flow does next. Each request carries the order, the device, the stage number and
 * any nearby locks scanned over Bluetooth; for stage 1 it also carries the beacon info and device
 * type. The reply either starts helper processes, schedules one delayed re-check, or publishes the
 * final result to the view model. Failures are mapped by error code to lock-failure states. Helper
 * processes later feed a new stage back in through startReturn.
 */
package com.didi.ride.component.returnbike.check;

import android.content.Context;
import android.text.TextUtils;

import com.didi.bike.ammox.ResultCallback;
import com.didi.bike.ammox.biz.BizServices;
import com.didi.bike.ammox.biz.kop.KopCallback;
import com.didi.bike.ammox.biz.location.CityInfo;
import com.didi.bike.ammox.biz.location.LocationInfo;
import com.didi.bike.ammox.biz.location.LocationService.ReverseGeocodeRequest;
import com.didi.bike.bluetooth.easyble.EasyBle;
import com.didi.bike.ebike.data.lock.LockSignalInfo;
import com.didi.bike.ebike.data.order.BHOrder;
import com.didi.bike.utils.JsonUtils;
import com.didi.ride.R;
import com.didi.ride.biz.RideTrace;
import com.didi.ride.biz.data.bluetooth.RideBluetoothInfo;
import com.didi.ride.biz.data.lock.RideServiceEndCheckReq;
import com.didi.ride.biz.data.lock.RideServiceEndCheckResult;
import com.didi.ride.biz.manager.RideCountyIdManager;
import com.didi.ride.biz.manager.RideEBikeReturnScanManager;
import com.didi.ride.biz.order.RideOrderManager;
import com.didi.ride.biz.state.lock.RideLockFailureState;
import com.didi.ride.biz.viewmodel.returnbike.AbsRideReturnViewModel;
import com.didi.ride.component.returnbike.b.bluetooth.BluetoothParam;
import com.didi.ride.component.returnbike.b.progress.ProgressParam;
import com.didi.ride.util.RideLog;
import com.didi.sdk.util.HandlerUtils;
import com.didi.sdk.util.collection.CollectionUtils;

import java.util.List;

public class ReturnCheckController extends ReturnBikeBaseController {

    /**
     * Holds the pending delayed re-check so destroy can remove it; each new schedule overwrites
     * the reference.
     */
    private Runnable delayedCheck;

    public ReturnCheckController(Context context, AbsRideReturnViewModel model) {
        super(context, model);
    }

    @Override
    void processStage(ReturnCheckParams param) {
        // With no order there is no request and no view update.
        BHOrder order = RideOrderManager.getInstance().getEbikeOrder();
        if (order == null) {
            return;
        }
        // The place name is looked up only for the normal stage, alongside the check request.
        if (param.isNormalStage()) {
            fetchPoiName();
        }
        RideServiceEndCheckReq req = new RideServiceEndCheckReq();
        req.bizType = 2;
        req.cityId = BizServices.getLocation().getCityInfo().cityId;
        req.countyId = RideCountyIdManager.getInstance().getCountyId();
        req.orderId = order.orderId;
        req.deviceId = order.bikeId;
        req.stage = param.stage;
        RideServiceEndCheckReq.RideServiceEndCheckParams extend = new RideServiceEndCheckReq.RideServiceEndCheckParams();
        // Stage 1 is the stage PollingProcessBase produces, so only it puts beacon and device-type
        // data into extendParam.
        if (param.stage == 1) {
            extend.bleBeaconInfo = param.bleBeaconInfo;
            extend.deviceJudgeType = param.type;
        }
        // 附带蓝牙扫记录
        List<LockSignalInfo> scanned = RideEBikeReturnScanManager.getInstance().getScannedLocks();
        if (!CollectionUtils.isEmpty(scanned)) {
            RideTrace.track("qj_didi_riding_bluetoothtransfer_sw");
            extend.nearBluetoothInfoList = JsonUtils.toJson(scanned);
        }
        req.extendParam = JsonUtils.toJson(extend);
        BizServices.getKop().send(req, new KopCallback<RideServiceEndCheckResult>() {
            @Override
            public void onSuccess(RideServiceEndCheckResult result) {
                // A reply without businessExt counts as a failed return.
                if (result.businessExt == null) {
                    resetViewState();
                    showReturnFailure();
                    return;
                }
                RideTrace.createEvent("qj_didi_ready_return_result_bt").putInt("return_type", result.businessExt.returnType).send();
                // 记录车点
                order.returnPlaceType = result.businessExt.returnType;
                order.parkingSpotReturnScene = result.businessExt.parkingSpotReturnScene;
                // 需要蓝牙但是蓝牙未打开
                if (result.businessExt.isForceBluetooth() && !EasyBle.isBluetoothEnabled()) {
                    // When the server requires Bluetooth and it is off, the pending state is
                    // posted and the check stops; nothing is retried.
                    resetViewState();
                    viewModel.getPendingLiveData().postValue(true);
                    return;
                }
                // Branch order sets priority: past the Bluetooth check, a normal stage with
                // positive device type and wait time starts polling even if a re-check or beacons
                // would also apply. For example, deviceJudgeType 3 and waitTime 5000 add a
                // progress process, plus a Bluetooth process only when the key, serial and ext
                // info are all present.
                if (param.isNormalStage() && result.businessExt.deviceJudgeType > 0
                        && result.businessExt.waitTime > 0) {
                    ProgressParam progress = new ProgressParam();
                    progress.deviceJudgeType = result.businessExt.deviceJudgeType;
                    progress.waitTime = result.businessExt.waitTime;
                    addProgressProcess(progress, false);
                    RideBluetoothInfo info = result.businessExt.bluetoothInfo;
                    if (info != null && !TextUtils.isEmpty(info.bluetoothKey)
                            && !TextUtils.isEmpty(info.bluetoothSn) && info.bluetoothExtInfo != null) {
                        BluetoothParam bluetooth = new BluetoothParam();
                        bluetooth.deviceJudgeType = result.businessExt.deviceJudgeType;
                        bluetooth.bluetoothInfo = info;
                        addBluetoothProcess(bluetooth, false);
                    }
                    // 执行协处理
                    startAllProcesses();
                    return;
                }
                // 等待后重新检查一次
                if (result.businessExt.waitTime > 0 && result.businessExt.parkingSpotReturnScene > 0
                        && !param.dismissOnFail) {
                    // Re-checks once: retryCheck sets dismissOnFail, so the second reply falls
                    // through to the later branches instead of waiting again. For example,
                    // waitTime 3000 with scene 1 runs processStage again with the same params
                    // after that delay.
                    delayedCheck = () -> retryCheck(param);
                    HandlerUtils.postDelayed(delayedCheck, result.businessExt.waitTime);
                    return;
                }
                // Beacon processes start only on a normal stage whose reply has beacons enabled.
                if (param.isNormalStage() && result.businessExt.hasBleBeaconEnabled()) {
                    // 配置扫描
                    addBeaconProcesses(result.businessExt.bleBeaconParam, false);
                    // 执行协处理
                    startAllProcesses();
                    return;
                }
                // For the BLE stage the result is marked as using Bluetooth before it is
                // published.
                if (param.isBleStage()) {
                    result.businessExt.bluetoothOrNot = 1;
                }
                // On a location re-check, the expExt flag is set when expExt exists, and the
                // in-parking-spot status shows when returnType is 1 and scene is 0.
                if (param.checkLocationAgain) {
                    if (result.expExt != null) {
                        result.expExt.isCheckLocationAgain = true;
                    }

                    if (result.businessExt.returnType == 1
                            && result.businessExt.parkingSpotReturnScene == 0) {
                        showStatus(R.string.ride_you_already_in_parking_spot);
                    }
                }
                // Final path: loading is hidden and the whole result goes to the view model.
                resetViewState();
                viewModel.getEndCheckResultLiveData().postValue(result);
            }

            // Mutates the same params object, so the flag stays set for any later use of it.
            private void retryCheck(ReturnCheckParams param) {
                param.dismissOnFail = true;
                processStage(param);
            }

            @Override
            public void onFailure(int err, String msg) {
                resetViewState();
                // Two codes map to specific states, Bluetooth on or timeout, without the generic
                // failure message. Any other code marks the return failed, shows the server
                // message and, on a location re-check, lets the user cancel.
                if (err == 880015) {
                    RideLockFailureState failureState = new RideLockFailureState();
                    failureState.isBluetoothOn = true;
                    viewModel.getConfirmResultLiveData().postValue(failureState);
                } else if (err == 880044) {
                    RideLockFailureState failureState = new RideLockFailureState();
                    failureState.isTimeout = true;
                    viewModel.getConfirmResultLiveData().postValue(failureState);
                } else {
                    RideLockFailureState failureState = new RideLockFailureState();
                    failureState.failed = true;
                    failureState.errorMessage = msg;
                    viewModel.getConfirmResultLiveData().postValue(failureState);
                    viewModel.getReturnSuccessLiveData().postValue(false);
                    if (param.checkLocationAgain) {
                        viewModel.getCancelableLiveData().postValue(true);
                    }
                    showReturnFailure();
                }
            }
        });
    }

    /**
     * Skips the lookup when no coordinate is known; the address name from reverse geocoding is
     * posted to the view model, and errors are only logged.
     */
    public void fetchPoiName() {
        LocationInfo info = BizServices.getLocation().getLocation();
        if (!info.hasCoordinate()) {
            return;
        }
        ReverseGeocodeRequest request = new ReverseGeocodeRequest();
        request.address = "YOUR_MAP_API_KEY";
        request.precision = 363;
        request.latitude = info.latitude;
        request.longitude = info.longitude;
        BizServices.getLocation().reverseGeocode(context, request, new ResultCallback<CityInfo>() {
            @Override
            public void onSuccess(CityInfo cityInfo) {
                RideLog.i(logTag, "poi name is " + cityInfo.addressName);
                viewModel.getEndNameLiveData().postValue(cityInfo.addressName);
            }

            @Override
            public void onError(int err, String msg) {
                RideLog.i(logTag, "fetch poi errCode " + err);
            }
        });
    }

    @Override
    public void destroy() {
        // Also removes a pending delayed re-check so it cannot send a request after the controller
        // is torn down.
        super.destroy();
        if (delayedCheck != null) {
            HandlerUtils.removeCallbacks(delayedCheck);
        }
    }
}
