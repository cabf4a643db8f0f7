/*
 * Gson model of the confirmation section; a confirmation is pending when accepted is 0 and a URL
 * is present.
 */
package com.didi.bike.htw.data.cert;

import com.google.gson.annotations.SerializedName;

/**
 * 用户确认结果
 */
public class UserConfirmationResult {

    /**
     * 0 - 未确认
     */
    @SerializedName("accepted")
    public int accepted;

    @SerializedName("confirmationUrl")
    public String confirmationUrl;
}
