/*
 * Ready-unlock result in the shape the unlock flow consumes, filled either by Gson or by
 * RideRMPReadyUnlockResp.toReadyUnlockResp. It gathers the vehicle identity, Bluetooth auth, lock
 * details, popup windows, estimate, privilege and face-recognition data.
 */
package com.didi.ride.biz.data.resp;

import com.didi.bike.htw.data.bluetooth.BlueTooth;
import com.didi.bike.htw.data.unlock.DeviceSpecificModel;
import com.didi.ride.biz.data.req.RideReadyUnlockReq;
import com.didi.ride.component.interrupt.model.EducationWindow;
import com.didi.ride.component.interrupt.model.InterceptWindow;
import com.didi.ride.component.interrupt.model.LocalInterceptWindow;
import com.didi.ride.component.interrupt.model.NotifyWindow;
import com.google.gson.annotations.SerializedName;

import java.io.Serializable;
import java.util.ArrayList;

public class RideReadyUnlockResp implements Serializable {

    /**
     * 0: 不显示教育弹框
     * 1：显示教育弹框
     */
    @SerializedName("htwEducationSwitch")
    public int htwEducationSwitch;

    /**
     * Key is callBack here but callback in RideRMPReadyUnlockResp.
     */
    @SerializedName("callBack")
    public String callBack;

    /**
     * Fields without SerializedName still map under their own names in Gson. toReadyUnlockResp
     * does not fill bikeId, bikeSupplier, deviceId, bizType, req, scanCodeType or
     * isHelmetExceptionExemption.
     */
    public String bikeId;

    public int bikeSupplier; // 厂商 0,未知

    public String deviceId;

    public int bizType;

    @SerializedName("vehicleId")
    public String vehicleId;

    @SerializedName("cityExtId")
    public int cityExtId;

    @SerializedName("bluetoothAuthInfo")
    public BlueTooth bluetoothAuthInfo;

    @SerializedName("authResult")
    public boolean authResult;

    /**
     * Only popConfirm 1 prompts, and the field starts at 1, so a Gson reply without the key still
     * prompts.
     */
    public boolean isPopConfirm() {
        return popConfirm == 1;
    }

    @SerializedName("popConfirm")
    public int popConfirm = 1; // 是否弹出套现，1-弹出

    @SerializedName("lockModel")
    public int lockModel; // 开锁方式 -1未知，0人工控制， 1蓝牙， 2二维码， 3NFC

    /**
     * The field name and the JSON key differ: lockType is read under lockModelNo, while the key
     * lockModel fills a separate field.
     */
    @SerializedName("lockModelNo")
    public int lockType; // 锁类型 0未知, 1 fk 2 kb, 3 ble

    @SerializedName("vehicleCategory")
    public int vehicleCategory; // 单车-助力车 2、智能锁共享单车 4、智能锁共享助力车 5、电动车

    @SerializedName("helmetLockId")
    public String helmetLockId;

    @SerializedName("notifyWindows")
    public ArrayList<NotifyWindow> notifyWindows; // 提醒弹框

    @SerializedName("educationWindows")
    public ArrayList<EducationWindow> educationWindows;// 教育弹框

    @SerializedName("localIntercepts")
    public ArrayList<LocalInterceptWindow> localIntercepts; // 本地适配师弹框

    @SerializedName("interceptWindow")
    public InterceptWindow interceptWindow; // 拦截师弹框
    @SerializedName("scenarioWindows")
    public ArrayList<InterceptWindow> scenarioWindows;// intercept scenarios when read unlock

    @SerializedName("deviceSpecificResult")
    public DeviceSpecificModel deviceSpecific;

    @SerializedName("bhEstimate")
    public BHEstimate bhEstimate;

    @SerializedName("faceRecognitionInfo")
    public FaceRecognitionInfo faceRecognitionInfo;

    /**
     * After conversion this holds the first RMP vehicle tag, or 0 if there were none.
     */
    @SerializedName("vehicleTag")
    public int tag; // 车辆标签

    @SerializedName("privilege")
    public TargetPrivilegeResult privilege;

    public RideReadyUnlockReq req;

    public int scanCodeType;

    public boolean isHelmetExceptionExemption;

    @SerializedName("shouldQuitTestMode")
    public boolean shouldQuitTestMode;
}
