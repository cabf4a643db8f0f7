/*
 * Face-recognition requirement, parsed from the faceRecognitionInfo entry of businessExt in
 * RideRMPReadyUnlockResp.toReadyUnlockResp. The TYPE_ constants are the values faceRecognitionType
 * takes. The ACTION_ constants are separate codes and are not stored in any field here.
 */
package com.didi.ride.biz.data.resp;

import com.didi.ride.component.interrupt.model.PopupWindow;
import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

public class FaceRecognitionInfo implements Serializable {

    public static final int TYPE_IDENTITY = 1; // 需要进行身份识别
    public static final int TYPE_HELMET = 2; // 需要进行摘头盔识别
    public static final int TYPE_IDENTITY_HELMET = 3; // 需要先进行身份识别，再进行摘头盔识别

    public static final int ACTION_IDENTITY = 1; // 去进行身份识别
    public static final int ACTION_RETURN_BIKE = 2; // 暂不进行身份识别

    @SerializedName("faceRecognitionType")
    public int faceRecognitionType; // 1-需要进行身份识别 2-需要进行摘头盔识别 3-需要先进行身份识别，再进行摘头盔识别

    @SerializedName("popupWindow")
    public PopupWindow popupWindow;
}
