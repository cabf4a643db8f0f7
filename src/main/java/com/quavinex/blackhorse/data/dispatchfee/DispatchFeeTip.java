/*
 * Texts, badge and VIP data returned for a dispatch-fee reduction, read by Gson from the keys in
 * each annotation.
 */
package com.quavinex.blackhorse.data.dispatchfee;

import com.google.gson.annotations.SerializedName;

public class DispatchFeeTip {
    @SerializedName("dispatchFeeToast")
    public String dispatchFeeToast;

    @SerializedName("newUserOrVip")
    public int newUserOrVip;

    @SerializedName("rightsToast")
    public String rightsToast;

    @SerializedName("areaToast")
    public String areaToast;

    @SerializedName("vipLevel")
    public int vipLevel;

    @SerializedName("badgeUrl")
    public String badgeUrl;

    @SerializedName("warmPrompt")
    public String warmPrompt;

    /**
     * Only the value 2 counts as VIP; any other value, including 0 when the key is absent, gives
     * false.
     */
    public boolean isVip() {
        return newUserOrVip == 2;
    }
}
