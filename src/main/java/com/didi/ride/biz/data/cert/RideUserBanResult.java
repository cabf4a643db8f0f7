package com.didi.ride.biz.data.cert;

import com.google.gson.annotations.SerializedName;

/**
 * {"userBanResult:{"banStatus":0,"banNotes":"","banTime":0}
 */

public class RideUserBanResult {
    /**
     * -1是解封，其余封禁，现阶段扫码事根据banStatus等于0或-1进行无运营状态判断
     */
    @SerializedName("banStatus")
    public int banStatus;

    /**
     * banNotes为封禁原因，目前扫码也用做无效用户判断（因扫码模块历史原因，也上报在了faceType中）
     */
    @SerializedName("banNotes")
    public String banNotes;

}
