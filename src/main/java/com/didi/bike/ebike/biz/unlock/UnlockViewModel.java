/*
 * Drives the unlock step of a ride: startUnlock sends an unlock request for the chosen bike and,
 * on success, builds the current order from the reply and stores it before announcing success.
 * Failures are traced and split by error code between the unavailable-vehicle streams and a
 * general failure stream. bikeId, poiName and byScan feed the request; restoreArguments,
 * storeParams and startUnlock all set bikeId, and the last one to run wins. Most live data fields
 * are not written in this class, which only hands them out through getters.
 */
package com.didi.bike.ebike.biz.unlock;

import android.content.Context;
import android.os.Bundle;
import android.text.TextUtils;

import com.didi.bike.ammox.biz.BizServices;
import com.didi.bike.ammox.biz.kop.KopCallback;
import com.didi.bike.ammox.biz.location.LocationInfo;
import com.didi.bike.base.BHLiveData;
import com.didi.bike.base.BaseViewModel;
import com.didi.bike.ebike.biz.unlock.model.NoPowerModel;
import com.didi.bike.ebike.biz.unlock.model.ReadyUnlockModel;
import com.didi.bike.ebike.biz.unlock.model.TooFarToUnlockModel;
import com.didi.bike.ebike.biz.unlock.model.UnavailableModel;
import com.didi.bike.ebike.biz.unlock.model.UnlockMessage;
import com.didi.bike.ebike.biz.unlock.model.UnlockStatusInfo;
import com.didi.bike.ebike.biz.unlock.model.UnlockStatusText;
import com.didi.bike.ebike.data.common.Result;
import com.didi.bike.ebike.data.order.BHOrder;
import com.didi.bike.ebike.data.order.BHOrderManager;
import com.didi.bike.ebike.data.result.Result2;
import com.didi.bike.ebike.data.unlock.UnlockReq;
import com.didi.bike.ebike.data.unlock.UnlockRequestInfo;
import com.didi.bike.htw.data.unlock.UnlockOrderInfo;
import com.didi.bike.htw.data.unlock.UnlockRMPReq;
import com.didi.bike.utils.JsonUtils;
import com.didi.bike.utils.OrderIdStore;
import com.didi.ride.base.RideRouter;
import com.didi.ride.biz.RideTrace;
import com.didi.ride.util.RideBizUtil;
import com.didi.sdk.util.collection.CollectionUtils;

public class UnlockViewModel extends BaseViewModel {
    private BHLiveData<ReadyUnlockModel> unlockModel = newLiveData();
    private BHLiveData<UnlockStatusText> unlockPrecheck = newLiveData();
    private BHLiveData<Result2> unlockResult = newLiveData();
    private BHLiveData<Result2> unlockAlert = newLiveData();
    private BHLiveData<UnlockStatusInfo> outOfArea = newLiveData();
    private BHLiveData<UnlockMessage> errorTip = newLiveData();
    /**
     * Posted with the reply's unlock info on success and with null on every failure.
     */
    private BHLiveData<UnlockRequestInfo> unlockSuccess = newLiveData();
    /**
     * General failures as code and message; the two unavailable-vehicle codes are routed
     * elsewhere.
     */
    private BHLiveData<Result2> unlockFailure = newLiveData();
    private BHLiveData<Boolean> unlockLoading = newLiveData();
    private BHLiveData<Boolean> cancelable = newLiveData();
    /**
     * Requests raised through the shared view model: true on unlockFlag starts the unlock, true on
     * resetFlag resets the confirm view.
     */
    private BHLiveData<Boolean> unlockFlag = newLiveData();
    private BHLiveData<Boolean> resetFlag = newLiveData();
    /**
     * The scan handlers' refusal streams: the scan handler itself posts outOfAreaInfo (and
     * unavailableInfo from a received error bundle); unavailableInfo also carries the unlock
     * reply's "vehicle unavailable" codes, as errorTip does.
     */
    private BHLiveData<NoPowerModel> noPowerInfo = newLiveData();
    private BHLiveData<UnlockStatusInfo> lowPower = newLiveData();
    private BHLiveData<Result> outOfAreaInfo = newLiveData();
    private BHLiveData<Result> outOfPowerRing = newLiveData();
    private BHLiveData<TooFarToUnlockModel> tooFarInfo = newLiveData();
    private BHLiveData<UnavailableModel> unavailableInfo = newLiveData();
    /**
     * The confirm page's parameters as the scan handler last handed them on (storeParams).
     */
    private Bundle confirmParams;
    /**
     * byScan starts false, so unless restoreArguments runs first, the request's from is 1.
     */
    private String bikeId;
    private String poiName;
    private boolean byScan;

    public BHLiveData<ReadyUnlockModel> getUnlockModel() {
        return unlockModel;
    }

    public BHLiveData<UnlockStatusText> getUnlockPrecheck() {
        return unlockPrecheck;
    }

    public BHLiveData<UnlockStatusInfo> getOutOfArea() {
        return outOfArea;
    }

    public BHLiveData<UnlockMessage> getErrorTip() {
        return errorTip;
    }

    public BHLiveData<UnlockRequestInfo> getUnlockSuccess() {
        return unlockSuccess;
    }

    public BHLiveData<Result2> getUnlockFailure() {
        return unlockFailure;
    }

    public BHLiveData<Boolean> getUnlockLoading() {
        return unlockLoading;
    }

    public BHLiveData<Boolean> getUnlockFlag() {
        return unlockFlag;
    }

    public BHLiveData<Boolean> getResetFlag() {
        return resetFlag;
    }

    public BHLiveData<Boolean> getCancelable() {
        return cancelable;
    }

    public BHLiveData<NoPowerModel> getNoPowerInfo() {
        return noPowerInfo;
    }

    public BHLiveData<UnlockStatusInfo> getLowPower() {
        return lowPower;
    }

    public BHLiveData<Result> getOutOfAreaInfo() {
        return outOfAreaInfo;
    }

    public BHLiveData<Result> getOutOfPowerRing() {
        return outOfPowerRing;
    }

    public BHLiveData<TooFarToUnlockModel> getTooFarInfo() {
        return tooFarInfo;
    }

    public BHLiveData<UnavailableModel> getUnavailableInfo() {
        return unavailableInfo;
    }

    /**
     * Publishes the model at once, then builds the request from it and from the stored poiName and
     * byScan; the reply decides between onUnlockSuccess and onUnlockError.
     */
    public void startUnlock(final Context context, ReadyUnlockModel model) {
        unlockModel.setValue(model);
        bikeId = model.bikeId;
        final UnlockReq unlockReq = new UnlockReq();
        unlockReq.bikeId = bikeId;

        int cityId = BizServices.getLocation().getCurrentCity().cityId;
        unlockReq.cityId = cityId;

        unlockReq.poi = poiName;

        // from is 0 for a scan and 1 otherwise; sid is one of two fixed values, chosen by whether
        // the router's business type equals "ebike".
        unlockReq.from = byScan ? 0 : 1;
        unlockReq.sid = TextUtils.equals("ebike", RideRouter.getInstance().getBizType()) ?
            366 : 363;
        unlockReq.callback = model.callback;
        unlockReq.subChannel = model.subChannel;

        // Paired with the end event that onUnlockSuccess or onUnlockError sends with result 0 or
        // 1.
        RideTrace.track("qj_didi_create_order_start_bt");
        UnlockRMPReq rmpReq = new UnlockRMPReq(unlockReq);
        // bizParams is set only when the map holds entries.
        if (!CollectionUtils.isEmpty(model.bizParamsMap)) {
            rmpReq.bizParams = JsonUtils.toJson(model.bizParamsMap);
        }
        BizServices.getKop().request(rmpReq, new KopCallback<UnlockOrderInfo>() {
            @Override
            public void onSuccess(UnlockOrderInfo unlockOrderInfo) {
                // The reply is converted to ebike unlock parameters before the order is built from
                // it.
                onUnlockSuccess(context, unlockReq, unlockOrderInfo.toEbikeUnlockParams());
            }

            @Override
            public void onFailure(int i, String s) {
                onUnlockError(i, s);
            }
        });
    }

    private void onUnlockSuccess(Context context, UnlockReq unlockReq, UnlockRequestInfo unlockRequestInfo) {
        RideTrace.createEvent("qj_didi_create_order_end_bt")
            .putInt("result", 0)
            .send();

        // The order's start point is the device location when the reply arrives, not when the
        // request was sent.
        LocationInfo locationInfo = BizServices.getLocation().getCurrentLocation();
        BHOrder baseOrder = BHOrderManager.getInstance().createOrder(unlockRequestInfo.orderId);
        baseOrder.deviceKey = unlockRequestInfo.key;
        baseOrder.bikeId = unlockReq.bikeId;
        baseOrder.deviceId = unlockRequestInfo.id;
        baseOrder.deviceType = unlockRequestInfo.type;
        baseOrder.cmdType = unlockRequestInfo.cmdType;
        baseOrder.helmetLockId = unlockRequestInfo.helmetLockId;
        baseOrder.deviceSpecific = unlockRequestInfo.deviceSpecific;
        baseOrder.bluetoothExtInfo = unlockRequestInfo.bluetoothExtInfo;
        baseOrder.loadWeightParam = unlockRequestInfo.overweight;
        baseOrder.startLat = locationInfo.latitude;
        baseOrder.startLng = locationInfo.longitude;
        baseOrder.faceRecognitionInfo = unlockRequestInfo.faceRecognitionInfo;
        RideBizUtil.saveLastOrderType(2);
        // The order becomes the current one before success is posted, so an observer reacting to
        // unlockSuccess finds it in BHOrderManager.
        BHOrderManager.getInstance().setCurrentOrder(baseOrder);
        unlockSuccess.postValue(unlockRequestInfo);
        //订单ID写入Storage
        OrderIdStore.saveOrderId(context, String.valueOf(baseOrder.orderId));
    }

    private void onUnlockError(int i, String s) {
        RideTrace.createEvent("qj_didi_create_order_end_bt")
            .putInt("result", 1)
            .putInt("error_code", i)
            .putString("error_msg", s)
            .send();
        // Null is posted to unlockSuccess on every failure, before the specific error.
        unlockSuccess.postValue(null);
        // Example: error 880033 posts its message to both errorTip and unavailableInfo and nothing
        // to unlockFailure; any other code, such as 500, goes only to unlockFailure with its code
        // and message.
        if (i == 880040 || i == 880033) {
            errorTip.postValue(new UnlockMessage(s));
            unavailableInfo.postValue(new UnavailableModel(s));
        } else {
            unlockFailure.postValue(Result2.of(i, s));
        }
    }

    public BHLiveData<Result2> getUnlockResult() {
        return unlockResult;
    }

    public BHLiveData<Result2> getUnlockAlert() {
        return unlockAlert;
    }

    /**
     * Keeps the confirm page's parameters (scan code, typed code, endurance, ready model); the
     * ready model becomes the view model's unlock model, as startUnlock would make it.
     */
    public void storeParams(Bundle params) {
        // The fresh bundle holds only these four keys, and any other entries of params are
        // dropped; a missing endurance reads as 0.
        confirmParams = new Bundle();
        confirmParams.putString("key_number", params.getString("key_number"));
        confirmParams.putString("key_input_code", params.getString("key_input_code"));
        confirmParams.putInt("key_endurance", params.getInt("key_endurance"));
        ReadyUnlockModel model = (ReadyUnlockModel) params.getSerializable("key_bundle_unlock_data");
        confirmParams.putSerializable("key_bundle_unlock_data", model);
        // A bundle without a model leaves unlockModel and bikeId as they were.
        if (model != null) {
            unlockModel.setValue(model);
            bikeId = model.bikeId;
        }
    }

    /**
     * Missing keys give a null bike id and poi name, and byScan true.
     */
    public void restoreArguments(Bundle state) {
        bikeId = state.getString("key_bike_id");
        byScan = state.getBoolean("key_is_by_scan", true);
        poiName = state.getString("key_poi_name");
    }
}
