package com.didi.ride.biz.data.cert;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

/**
 * 实名认证/账户信息（用户信息） 本模块业务用 是（UserInfoObj 中的 userAuthResult） ，
 * 其他页面、模块可以从这里取也可以单独维护；
 *
 * 例如：实名认证 取字段 userAuthResult 里面的 certStatus ——可以抽成 getCertStatus() ；
 * 成年人确认 取字段 userAuthResult 里面的 ageLessThan12 ——可以抽成 getTeenagers() ；
 *
 * 备注：
 * 请求 hm.u.userInfo 接口，获取用户账户信息（实名认证信息）
 */

public class RideUserInfoResponse implements Serializable {

    /**
     * True only when certification has failed (status 0) and the user is flagged under age; a
     * missing auth result gives false.
     */
    public boolean isUnderAgeUnverified() {
        return userAuthResult != null && userAuthResult.certStatus == 0 && userAuthResult.ageLessThan12;
    }

    /**
     * 顶层ban状态
     */
    @SerializedName("userBanResult")
    public RideBanInfo userBanResult;

    /**
     * 实名认证结果
     */
    @SerializedName("userAuthResult")
    public RideCertInfo userAuthResult;

    /**
     * 海外家庭成员申请加入提醒文案
     */
    @SerializedName("warnBody")
    public RideWarnBody warnBody;

    /**
     * 数字签名确认结果,为保护用户隐私不会显示明细
     */
    @SerializedName("userConfirmResult")
    public RideUserConfirmationResult userConfirmationResult;
}
