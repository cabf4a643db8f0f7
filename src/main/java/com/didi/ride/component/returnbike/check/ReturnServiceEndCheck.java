/*
 * Runs one stage of the return-bike check against the server. It packs the current order,
 * location, scanned Bluetooth devices and an optional precise fix into a request and sends it
 * through Kop. The reply either queues beacon processes or the lat/lng process, or is posted to
 * the view model's end-check LiveData. Along the way the returnType and a valid lock position are
 * written into the order's Htw detail.
 */
package com.didi.ride.component.returnbike.check;

import android.content.Context;

import com.didi.bike.ammox.biz.BizServices;
import com.didi.bike.ammox.biz.kop.KopCallback;
import com.didi.bike.config.ApolloFeatureLoader;
import com.didi.bike.htw.data.order.HTOrder;
import com.didi.bike.utils.JsonUtils;
import com.didi.ride.R;
import com.didi.ride.biz.RideTrace;
import com.didi.ride.biz.config.BleLatLngConfig;
import com.didi.ride.biz.data.lock.RideBikeBluetoothInfo;
import com.didi.ride.biz.data.lock.RideServiceEndCheckReq;
import com.didi.ride.biz.data.lock.RideServiceEndCheckResult;
import com.didi.ride.biz.manager.RideCountyIdManager;
import com.didi.ride.biz.manager.RideBikeReturnScanManager;
import com.didi.ride.biz.order.RideOrderManager;
import com.didi.ride.biz.viewmodel.returnbike.AbsRideReturnViewModel;
import com.didi.sdk.util.collection.CollectionUtils;

import java.util.List;

public class ReturnServiceEndCheck extends ReturnBikeBaseController {

    public ReturnServiceEndCheck(Context context, AbsRideReturnViewModel viewModel) {
        super(context, viewModel);
    }

    @Override
    void processStage(final ReturnCheckParams params) {
        final HTOrder order = RideOrderManager.getInstance().getCurrentHtOrder();
        // Without a current order nothing is sent, and no view state is reset or result posted.
        if (order == null) {
            return;
        }
        final RideServiceEndCheckReq req = new RideServiceEndCheckReq();
        req.bizType = 1;
        req.cityId = BizServices.getLocation().getCity().cityId;
        req.countyId = RideCountyIdManager.getInstance().getCountyId();
        req.orderId = order.orderId;
        req.deviceId = order.bikeId;
        // The stage decides both which extension fields are attached and how the reply is routed
        // in onSuccess.
        req.stage = params.stage;
        //设置扩展字段
        final RideServiceEndCheckReq.RideServiceEndCheckParams checkParams = new RideServiceEndCheckReq.RideServiceEndCheckParams();
        // Beacon info and the device judge type are only attached in stage 1; stage 0 requests
        // never carry them.
        if (params.stage == 1) {//蓝牙检测阶段需要添加这个字段:扫描到的信号
            checkParams.bleBeaconInfo = params.bleBeaconInfo;
            checkParams.deviceJudgeType = params.type;
        }

        // When the scan list has entries, it is tracked and sent as a JSON string; otherwise
        // nearBluetoothInfoList stays unset.
        List<RideBikeBluetoothInfo> list = RideBikeReturnScanManager.getInstance().getScannedBikes();
        if (!CollectionUtils.isEmpty(list)) {
            RideTrace.track("qj_didi_riding_bluetoothtransfer_sw");
            checkParams.nearBluetoothInfoList = JsonUtils.toJson(list);
        }

        // Only a valid precise fix is sent; these same checkParams fields later decide whether
        // onSuccess stores a lock position.
        if (params.preciseLocation != null && params.preciseLocation.isValid()) {
            checkParams.deviceLng = params.preciseLocation.longitude;
            checkParams.deviceLat = params.preciseLocation.latitude;
        }

        // Serialized only after every field is set, since later changes to checkParams would not
        // reach the request.
        req.extendParam = JsonUtils.toJson(checkParams);

        BizServices.getKop().request(req, new KopCallback<RideServiceEndCheckResult>() {
            @Override
            public void onSuccess(RideServiceEndCheckResult response) {
                // A reply without businessExt is handled like a request failure.
                if (response.businessExt == null) {
                    resetViewState();
                    showReturnFailure();
                    return;
                }

                RideTrace.createEvent("qj_didi_ready_return_result_bt")
                        .putInt("return_type",response.businessExt.returnType)
                        .send();

                //保存返回结果的Type类型
                RideOrderManager.getInstance().getHtwDetail().returnType = response.businessExt.returnType;
                // The stored lock position comes from the request coordinates, not from the reply.
                if (isValidLocation(checkParams.deviceLat, checkParams.deviceLng)) {
                    //保存车辆位置
                    RideOrderManager.getInstance().getHtwDetail().isLockLocationValid = true;
                    RideOrderManager.getInstance().getHtwDetail().lockLng = checkParams.deviceLng;
                    RideOrderManager.getInstance().getHtwDetail().lockLat = checkParams.deviceLat;
                }

                // Stage 0 with beacons enabled stops here: the beacon processes take over and no
                // result is posted yet. The confirming message is skipped for user-initiated
                // checks.
                if (params.isNormalStage() && response.businessExt.hasBleBeaconEnabled()) {
                    //车辆锁按键检测-第一步:判断是否在蓝牙打卡区域
                    if (!params.userInitiated) {
                        showMessage(context.getString(R.string.ride_fixed_parking_area_return_location_confirming));
                    }
                    addBeaconProcesses(response.businessExt.bleBeaconParam, true);
                    startAllProcesses();
                    return;
                }
                // Marks stage-1 results so that the presenter's tracking reports bluetooth_or_no
                // as 1.
                if (params.isBleStage()) {
                    response.businessExt.bluetoothOrNot = 1;
                }
                // Example: stage 1 with returnType 2 and the feature off goes to the else branch
                // and posts the result. Stage 0 with returnType 2, skipFurtherCheck false and
                // device ability queues the lat/lng process instead.
                if ((params.isNormalStage() || ApolloFeatureLoader.loadFeature(BleLatLngConfig.class).isEnabled())
                    && isSpecialReturnType(response.businessExt.returnType) && !params.skipFurtherCheck && order.hasDeviceSpecificAbility()) {
                    //车辆锁按键检测-第二步:根据经纬度判断是否在还车区域
                    addLatLngProcess();
                    startAllProcesses();
                } else {
                    // User-initiated results are flagged as a location recheck before being
                    // posted.
                    if (params.userInitiated) {
                        if (response.expExt != null) {
                            response.expExt.isCheckLocationAgain = true;
                        }
                        if (response.businessExt.returnType == 1) {//已在停车点内
                            showStatus(R.string.ride_you_already_in_parking_spot);
                        }
                    }
                    // The reset comes before the post, so this path ends the check for the view.
                    resetViewState();
                    viewModel.getEndCheckResultLiveData().postValue(response);
                }

            }

            @Override
            public void onFailure(int errorCode, String msg) {
                resetViewState();
                showReturnFailure();
            }
        });
    }

    /**
     * Both coordinates must be present and strictly positive: 39.9/116.4 passes, while a longitude
     * of 0 or any negative value fails.
     */
    private boolean isValidLocation(Double deviceLat, Double deviceLng) {
        return deviceLat != null && deviceLat > 0 && deviceLng != null && deviceLng > 0;
    }

    /**
     * True for every returnType except 0, 1, 5 and 6; for example, 2 or 7 lead to the lat/lng
     * check.
     */
    private boolean isSpecialReturnType(int returnType) {
        return returnType != 0 && returnType != 1
                && returnType != 5 && returnType != 6;
    }
}
