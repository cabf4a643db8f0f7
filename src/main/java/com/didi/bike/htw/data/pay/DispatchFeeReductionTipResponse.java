/*
 * Gson-mapped tip about dispatch fee reduction. It carries a badge url, a vip level, a
 * new-user-or-vip flag and several toast and prompt strings. There is no logic, and absent fields
 * stay null or zero.
 */
package com.didi.bike.htw.data.pay;

import com.google.gson.annotations.SerializedName;

public class DispatchFeeReductionTipResponse {
    @SerializedName("badgeUrl")
    public String badgeUrl;
    @SerializedName("vipLevel")
    public int vipLevel;
    @SerializedName("newUserOrVip")
    public int newUserOrVip;
    @SerializedName("dispatchFeeToast")
    public String dispatchFeeToast;
    @SerializedName("rightsToast")
    public String rightsToast;
    @SerializedName("warmPrompt")
    public String warmPrompt;
    @SerializedName("areaToast")
    public String areaToast;
}
