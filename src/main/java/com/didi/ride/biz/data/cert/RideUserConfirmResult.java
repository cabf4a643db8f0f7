package com.didi.ride.biz.data.cert;

import com.google.gson.annotations.SerializedName;

/**
 * {"userConfirmResult:{"accepted": 1, "confirmationUrl": "", "confirmResults": [ // 数字化电子印章信息  "sealInfo": "唯一电子印章", "sealId": "", "province": "", "city": "", "confirmationUrl": ""]}}
 */

public class RideUserConfirmResult {
    /**
     * 同意状态； 只由后台记录，证明用户曾经点击“阅读并同意XXXXXX”，且点击后用户所在区域享受到某些服务（超过合法区域范围三个多少公里，合法区域不享受某某服务。此为判断是否是合法区域）；  此值只记录一次，不会修改；在此期间用户可点击无数次“阅读并同意”，后台任然记录接收传来的 UserConfirmStatusInfo；  不属于任何状态，目前属于记录字段。  0 为未记录过  1 已记录，用户最后一次点击“阅读并同意按钮时，用户所在环境满足地域定位要求。  2 已记录，用户最后一次点击“阅读并同意按钮时，用户所在环境不满足地域定位要求。
     */
    @SerializedName("accepted")
    public int accepted;

    /**
     * 数字化电子印章详情展示url。如accepted为0，该字段为空。
     */
    @SerializedName("confirmationUrl")
    public String confirmationUrl;
}
