/*
 * Sends the service-end check for the current HT order and, on success, either starts follow-up
 * processes or posts the result. Compared with the BH task, it also sends the lock coordinates
 * from the parameter and saves them on the order extra once the server answers. Its branches run
 * in order: first-stage beacon processes, then a lock-position fetch, then posting the result. Any
 * failure only dismisses loading and shows the generic failure toast.
 */
package com.didi.ride.component.returnbike.task;

import android.content.Context;

import com.didi.bike.ammox.biz.AmmoxBizService;
import com.didi.bike.ammox.biz.kop.HttpCallback;
import com.didi.bike.apollo.BikeApollo;
import com.didi.bike.htw.data.order.HTOrder;
import com.didi.bike.utils.JsonUtil;
import com.didi.ride.R;
import com.didi.ride.biz.RideTrace;
import com.didi.ride.biz.apollo.RideBleGetLatLngInBleBeaconApollo;
import com.didi.ride.biz.data.lock.RideBikeBluetoothInfo;
import com.didi.ride.biz.data.lock.RideServiceEndCheckReq;
import com.didi.ride.biz.data.lock.RideServiceEndCheckResult;
import com.didi.ride.biz.manager.RideBikeReturnScanManager;
import com.didi.ride.biz.manager.RideCountyIdManager;
import com.didi.ride.biz.order.RideOrderManager;
import com.didi.ride.biz.viewmodel.returnbike.AbsRideReturnViewModel;
import com.didi.sdk.util.collection.CollectionUtil;

import java.util.List;

public class RideHTReturnTask extends AbsRideReturnTask {

    public RideHTReturnTask(Context context, AbsRideReturnViewModel returnViewModel) {
        super(context, returnViewModel);
    }

    @Override
    void requestReadyReturn(RideReadyReturnParam readyReturnParam) {
        final HTOrder order = RideOrderManager.getInstance().getCurrentHTOrder();
        if (order == null) {
            return;
        }
        RideServiceEndCheckReq ammoxBaseRequest = new RideServiceEndCheckReq();
        ammoxBaseRequest.bizType = 1;
        ammoxBaseRequest.cityId = AmmoxBizService.getLocService().getCachePOIInfo().cityId;
        ammoxBaseRequest.countyId = RideCountyIdManager.getInstance().getCountyId();
        ammoxBaseRequest.orderId = order.orderId;
        ammoxBaseRequest.deviceId = order.bikeId;
        ammoxBaseRequest.stage = readyReturnParam.stage;
        final RideServiceEndCheckReq.RideServiceEndCheckParams extendParam = new RideServiceEndCheckReq.RideServiceEndCheckParams();
        // In the second stage only the beacon info is attached here; no device judge type is sent.
        if (readyReturnParam.stage == 1) {
            extendParam.bleBeaconInfo = readyReturnParam.bleBeaconInfo;
        }

        List<RideBikeBluetoothInfo> validVehicleInfoList = RideBikeReturnScanManager.getInstance()
                .getValidVehicleInfoList();
        if (!CollectionUtil.isEmpty(validVehicleInfoList)) {
            RideTrace.trace("qj_didi_riding_bluetoothtransfer_sw");
            extendParam.nearBluetoothInfoList = JsonUtil.jsonFromObject(validVehicleInfoList);
        }

        // Lock coordinates are sent only when present and valid by RideLockLatLng's own check.
        // Otherwise deviceLat and deviceLng stay unset.
        if (readyReturnParam.lockLatLng != null && readyReturnParam.lockLatLng.isValid()) {
            extendParam.deviceLng = readyReturnParam.lockLatLng.longitude;
            extendParam.deviceLat = readyReturnParam.lockLatLng.latitude;
        }

        ammoxBaseRequest.extendParam = JsonUtil.jsonFromObject(extendParam);

        AmmoxBizService.getKopService().performRequest(ammoxBaseRequest, new HttpCallback<RideServiceEndCheckResult>() {
            @Override
            public void onSuccess(RideServiceEndCheckResult rideServiceEndCheckResult) {
                if (rideServiceEndCheckResult.businessExt == null) {
                    dismissLoading();
                    showReturnFailureToast();
                    return;
                }
                RideTrace.newBuilder("qj_didi_ready_return_result_bt")
                        .addParams("return_type", rideServiceEndCheckResult.businessExt.returnType)
                        .send();
                // 保存还车地点类型  Save the return location type
                RideOrderManager.getInstance().getCurrentHTOrderExtra().returnType = rideServiceEndCheckResult.businessExt.returnType;
                // Checks the values that were actually sent. So the order extra records lock
                // coordinates only when the request carried positive ones.
                if (isLatLngValid(extendParam.deviceLat, extendParam.deviceLng)) {
                    RideOrderManager.getInstance().getCurrentHTOrderExtra().isLockLatLng = true;
                    RideOrderManager.getInstance().getCurrentHTOrderExtra().lockConfirmLng = extendParam.deviceLng;
                    RideOrderManager.getInstance().getCurrentHTOrderExtra().lockConfirmLat = extendParam.deviceLat;
                }
                // 第一阶段 蓝牙标识还车 The first stage is bluetooth beacon return
                if (readyReturnParam.isFirstStage() && rideServiceEndCheckResult.businessExt.isEnabledBleBeacon()) {
                    // Loading is shown only for a normal first check. During a second check
                    // (isCheckLocation) the processes start without it.
                    if (!readyReturnParam.isCheckLocation) {
                        showLoading(mContext.getString(R.string.ride_fixed_parking_area_return_location_confirming));
                    }
                    createBleBeaconProcess(rideServiceEndCheckResult.businessExt.bleBeaconParam, true);
                    startAllReturnProcesses();
                    return;
                }
                if (readyReturnParam.isSecondStage()) {
                    rideServiceEndCheckResult.businessExt.bluetoothOrNot = 1;
                }
                // 需要时获取锁车位置, 作为还车地址校验的一个因子
                // When needed, fetch the lock location as a factor in checking the return address.
                if ((readyReturnParam.isFirstStage() || BikeApollo.getFeature(RideBleGetLatLngInBleBeaconApollo.class).allow())
                        && isNeedGetLockLatLng(rideServiceEndCheckResult.businessExt.returnType)
                        && !readyReturnParam.isGotLockLatLng && order.isSupportLockGpsInfoQuery()) {
                    createGetLockLatLngProcess();
                    startAllReturnProcesses();
                    return;
                }
                // 二次还车检查 标记为再次校验位置 Second return check is marked as location checked again
                if (readyReturnParam.isCheckLocation) {
                    if (rideServiceEndCheckResult.expExt != null) {
                        rideServiceEndCheckResult.expExt.isCheckLocationAgain = true;
                    }
                    // Unlike the BH task, there is no scene check here: every returnType 1 reply
                    // shows the toast on a second check.
                    if (rideServiceEndCheckResult.businessExt.returnType == 1) {
                        showInfoToast(R.string.ride_you_already_in_parking_spot);
                    }
                }
                dismissLoading();
                mReturnViewModel.getReadyReturnResult().postValue(rideServiceEndCheckResult);
            }

            @Override
            public void onFail(int code, String msg) {
                dismissLoading();
                showReturnFailureToast();
            }
        });
    }

    /**
     * Both values must be non-null and strictly above 0. For example, lat 0 or a negative
     * longitude counts as invalid.
     */
    private boolean isLatLngValid(Double lat, Double lng) {
        return lat != null && lat > 0 && lng != null && lng > 0;
    }


    /**
     * Returns false only for types 0, 1, 5 and 6. Any other value, such as 2 or -1, asks for the
     * lock position.
     */
    private boolean isNeedGetLockLatLng(int type) {
        return !(type == 0 || type == 1 || type == 5 || type == 6);
    }
}
