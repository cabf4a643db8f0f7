/*
 * Reply to the encrypted ready-unlock check, which is read only through toReadyUnlockResp to build
 * a RideReadyUnlockResp. Device details arrive nested in deviceInfoResult, and popups arrive as
 * RMP window types that each convert themselves. Extra business data arrives as an untyped
 * businessExt, which is re-parsed for popConfirm, privilege and face-recognition info.
 */
package com.didi.ride.biz.data.resp;

import com.didi.common.map.util.CollectionUtil;
import com.didi.ride.component.interrupt.model.EducationWindowRMP;
import com.didi.ride.component.interrupt.model.InterceptWindowRMP;
import com.didi.ride.component.interrupt.model.LocalInterceptWindowRMP;
import com.didi.ride.component.interrupt.model.NotifyWindowRMP;
import com.google.gson.Gson;
import com.google.gson.annotations.SerializedName;

import java.io.Serializable;
import java.util.ArrayList;

import org.json.JSONObject;

public class RideRMPReadyUnlockResp implements Serializable {
    /**
     * May be null, and every read of it in toReadyUnlockResp is guarded.
     */
    @SerializedName("deviceInfoResult")
    public DeviceInfoResult deviceInfoResult;
    @SerializedName("estimate")
    public BHEstimate estimate;

    @SerializedName("notifyWindows")
    public ArrayList<NotifyWindowRMP> notifyWindows; // 提醒弹框

    @SerializedName("educationWindows")
    public ArrayList<EducationWindowRMP> educationWindows;// 教育弹框

    @SerializedName("localIntercepts")
    public ArrayList<LocalInterceptWindowRMP> localIntercepts; // 本地适配师弹框

    @SerializedName("interceptWindow")
    public InterceptWindowRMP interceptWindow; // 拦截师弹框
    @SerializedName("scenarioWindows")
    public ArrayList<InterceptWindowRMP> scenarioWindows;// intercept scenarios when read unlock

    @SerializedName("cityExtId")
    public int cityExtId;

    @SerializedName("deviceId")
    public String deviceId;

    /**
     * Read under the key callback, while RideReadyUnlockResp uses callBack.
     */
    @SerializedName("callback")
    public String callBack;

    /**
     * Untyped, so Gson gives it whatever generic structure matches the JSON; toReadyUnlockResp
     * re-serializes it before reading keys from it.
     */
    @SerializedName("businessExt")
    public Object businessExt;

    /**
     * Builds a new RideReadyUnlockResp. If deviceInfoResult is null, the credentials and
     * helmetLockId become null, vehicleCategory becomes 0, and lockModel and lockType become -1.
     * Each window list stays null unless its source list has entries.
     */
    public RideReadyUnlockResp toReadyUnlockResp()
    {
        RideReadyUnlockResp respe = new RideReadyUnlockResp();
        respe.bhEstimate = estimate;
        respe.bluetoothAuthInfo = deviceInfoResult != null ? deviceInfoResult.bluetoothAuthInfo : null;
        respe.callBack = callBack;
        respe.cityExtId = cityExtId;
        respe.deviceSpecific = deviceInfoResult != null ? deviceInfoResult.deviceSpecific : null;
        // This reply carries no education switch, so the converted flag is always set to 1.
        respe.htwEducationSwitch = 1;
        if (!CollectionUtil.isEmpty(notifyWindows)) {
            respe.notifyWindows = new ArrayList<>();
            for (NotifyWindowRMP window: notifyWindows) {
                respe.notifyWindows.add(window.toNotifyWindow());
            }
        }
        if (!CollectionUtil.isEmpty(educationWindows)) {
            respe.educationWindows = new ArrayList<>();
            for (EducationWindowRMP window: educationWindows) {
                respe.educationWindows.add(window.toEducationWindow());
            }
        }
        if (!CollectionUtil.isEmpty(localIntercepts)) {
            respe.localIntercepts = new ArrayList<>();
            for (LocalInterceptWindowRMP window: localIntercepts) {
                respe.localIntercepts.add(window.toLocalInterceptWindow());
            }
        }
        if (!CollectionUtil.isEmpty(scenarioWindows)) {
            respe.scenarioWindows = new ArrayList<>();
            for (InterceptWindowRMP window: scenarioWindows) {
                respe.scenarioWindows.add(window.toInterceptWindow());
            }
        }
        if (interceptWindow != null) {
            respe.interceptWindow = interceptWindow.toInterceptWindow();
        }
        respe.helmetLockId = deviceInfoResult != null ? deviceInfoResult.helmetLockId : null;
        respe.vehicleCategory = deviceInfoResult != null ? deviceInfoResult.vehicleCategory : 0;
        // Note the renames: openLockWay fills lockModel and lockModelNo fills lockType.
        respe.lockModel = deviceInfoResult != null ? deviceInfoResult.openLockWay : -1;
        respe.lockType = deviceInfoResult != null ? deviceInfoResult.lockModelNo : -1;
        // Only the first vehicle tag is kept; with no tags, tag stays at its default of 0.
        if (deviceInfoResult != null && deviceInfoResult.vehicleTags != null && deviceInfoResult.vehicleTags.size() > 0) {
            respe.tag = deviceInfoResult.vehicleTags.get(0);
        }
        // The reply's deviceId becomes vehicleId, and the target's own deviceId field is left
        // unset.
        respe.vehicleId = deviceId;
        // 套现
        Gson gson = new Gson();
        try {
            // Writes businessExt back to JSON and re-reads it as a JSONObject, using the text {}
            // when it is null. Example: a null businessExt gives popConfirm 0, plus privilege and
            // faceRecognitionInfo objects that are empty, non-null and hold default fields.
            String jsonString = businessExt != null ? gson.toJson(businessExt) : "{}";
            JSONObject obj = new JSONObject(jsonString);
            respe.popConfirm = obj.optInt("popConfirm", 0); // 是否弹出套现，1-弹出
            // optString returns a nested object as its JSON text, which Gson then parses, and a
            // missing key falls back to {}.
            respe.privilege = gson.fromJson(obj.optString("privilege", "{}"), TargetPrivilegeResult.class);
            respe.faceRecognitionInfo = gson.fromJson(obj.optString("faceRecognitionInfo", "{}"), FaceRecognitionInfo.class);
        } catch (Exception ex) {}
        return respe;
    }
}
