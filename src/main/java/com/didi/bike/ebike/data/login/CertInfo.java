/*
 * Response for CertInfoReq; Gson maps auditState, hasDeposit and realName into certState,
 * depositState and name.
 */
package com.didi.bike.ebike.data.login;

import com.google.gson.annotations.SerializedName;

public class CertInfo {
    //实名认证状态
    @SerializedName("auditState")
    public int certState;

    //是否已交押金
    @SerializedName("hasDeposit")
    public int depositState;

    @SerializedName("realName")
    public String name;
}
