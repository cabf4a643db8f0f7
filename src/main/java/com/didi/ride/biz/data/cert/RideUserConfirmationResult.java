/*
 * Gson-mapped confirmation state: whether the user accepted, and a URL for the confirmation page.
 */
package com.didi.ride.biz.data.cert;

import android.text.TextUtils;

import com.google.gson.annotations.SerializedName;

public class RideUserConfirmationResult {

    /**
     * accepted starts at -1, so a reply without the key stays apart from an explicit 0 for not
     * accepted.
     */
    public static final int USER_CONFIRMATION_DEFAULT = -1;
    public static final int USER_CONFIRMATION_NOT_ACCEPTED = 0;
    public static final int USER_CONFIRMATION_ACCEPTED = 1;

    @SerializedName("accepted")
    public int accepted = USER_CONFIRMATION_DEFAULT;

    @SerializedName("confirmationUrl")
    public String confirmationUrl;

    /**
     * True only for an explicit 0 together with a non-empty URL; -1, 1 or an empty URL all give
     * false.
     */
    public boolean needAcceptConfirmation() {
        return accepted == 0 && !TextUtils.isEmpty(confirmationUrl);
    }
}
