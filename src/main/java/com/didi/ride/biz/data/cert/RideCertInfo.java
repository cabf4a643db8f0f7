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
public class RideCertInfo implements Serializable {
    /**
     * 认证状态, -1未上传 0失败 1成功 2待审核 3需重拍 4 认证中
     */
    @SerializedName("certStatus")
    public int certStatus;

    /**
     * 身份证，未认证时为空
     */
    @SerializedName("cardId")
    public String cardId;

    /**
     * 实名，未认证时为空
     */
    @SerializedName("realName")
    public String realName;

    /**
     * 卡券标签中年龄提示文案
     */
    @SerializedName("ageLessThan12Toast")
    public String ageLessThan12Toast;

    /**
     * 是否未成年
     */
    @SerializedName("ageLessThan12")
    public boolean ageLessThan12;

    /**
     * 认证失败原因，认证成功后为空
     */
    @SerializedName("certFailReason")
    public String certFailReason;

    /**
     * Sent by the user-info endpoint alongside the certification fields; no meaning is attached
     * here.
     */
    @SerializedName("agreeInsuranceProtocol")
    public boolean agreeInsuranceProtocol;

    /**
     * -1普通国内用户, 大于0是海外用户
     */
    @SerializedName("overSeaUser")
    public int overSeaUser;

    /**
     * 1 代表用户不能被接管，0 代表能被接管
     */
    @SerializedName("takeoverUser")
    public int takeoverUser;

    //添加成员时未认证提示文案
    @SerializedName("certSign")
    public String certSign;
}
