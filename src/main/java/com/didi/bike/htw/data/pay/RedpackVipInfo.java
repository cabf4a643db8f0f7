/*
 * Holds a member's VIP level, badge image URL, a newUserOrVip code and several prompt texts; each
 * annotation repeats its field name, so renaming a Java field leaves the JSON key unchanged.
 */
package com.didi.bike.htw.data.pay;

import com.google.gson.annotations.SerializedName;

/**
 * 会员等级及提示信息
 */
public class RedpackVipInfo {

    @SerializedName("areaToast")
    public String areaToast;
    @SerializedName("vipLevel")
    public int vipLevel;
    @SerializedName("dispatchFeeToast")
    public String dispatchFeeToast;
    @SerializedName("rightsToast")
    public String rightsToast;
    @SerializedName("badgeUrl")
    public String badgeUrl;
    @SerializedName("newUserOrVip")
    public int newUserOrVip;
    @SerializedName("warmPrompt")
    public String warmPrompt;
}
