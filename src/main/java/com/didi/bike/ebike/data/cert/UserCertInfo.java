package com.didi.bike.ebike.data.cert;

import com.didi.bike.utils.JsonUtils;
import com.google.gson.annotations.SerializedName;

/**
 * Certification and deposit state of the current user as returned by the server.
 */
public class UserCertInfo {
    @SerializedName("freeDeposit")
    public int freeDeposit;//芝麻押金评分
    @SerializedName("checkStatus")
    public int checkStatus;//免押行为验证状态
    @SerializedName("realName")
    public String realName;//姓名
    @SerializedName("certSign")
    public String certSign;//二类户基本信息的加密串（姓名+身份证号）
    @SerializedName("cardId")
    public String cardId;//身份证号
    @SerializedName("certStatus")
    public int certStatus;//二类户状态, 0:未开通 1:已开通
    @SerializedName("source")
    public int source;//二类户来源
    @SerializedName("showAgreement")
    public boolean showAgreement;//是否展示二类户免密额度协议
    @SerializedName("hasDeposit")
    public int hasDeposit;//是否已缴纳过保证金，0：未缴纳，1：已经缴纳

    /**
     * The bh.u.p.queryUserCertInfo reply as {@link UserCertInfoReq} reads it ({@link CertInfo}, the
     * same JSON), under this class's names.
     */
    public static UserCertInfo from(CertInfo info) {
        return info == null ? null : JsonUtils.fromJson(JsonUtils.toJson(info), UserCertInfo.class);
    }
}
