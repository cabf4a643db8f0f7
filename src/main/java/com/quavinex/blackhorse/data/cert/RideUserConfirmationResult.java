/*
 * Carries the trip-confirmation state from the user-info reply: a -1/0/1 acceptance code and the
 * URL of the confirmation page.
 */
package com.quavinex.blackhorse.data.cert;

import android.text.TextUtils;

import com.google.gson.annotations.SerializedName;

/**
 * @description 行程确认信息
 */
public class RideUserConfirmationResult {
    public static final int STATUS_UNKNOWN = -1;
    public static final int STATUS_PENDING = 0;
    public static final int STATUS_CONFIRMED = 1;

    /**
     * 行程确认状态
     * <p>
     * -1-用户状态未知
     * 0-待确认
     * 1-已确认
     */
    @SerializedName("accepted")
    public int accepted;

    /**
     * 行程确认url
     */
    @SerializedName("confirmationUrl")
    public String confirmationUrl;

    /**
     * 行程确认是否待确认
     *
     * @return true:确认待确认
     * false:非待确认
     */
    public boolean isConfirmationPending() {
        // Both parts are needed. With accepted = 0 but a null or empty URL, the result is false,
        // because there is no page to send the user to.
        return accepted == STATUS_PENDING && !TextUtils.isEmpty(confirmationUrl);
    }
}
