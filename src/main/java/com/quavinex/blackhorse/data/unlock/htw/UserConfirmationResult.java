/*
 * Server state of a user confirmation: an accepted code plus a confirmation URL.
 */
package com.quavinex.blackhorse.data.unlock.htw;

import android.text.TextUtils;

import com.google.gson.annotations.SerializedName;

public class UserConfirmationResult
{
    public static final int ACCEPTED_REJECT = -1;
    public static final int ACCEPTED_PENDING = 0;
    public static final int ACCEPTED_YES = 1;

    @SerializedName("accepted")
    public int accepted;

    @SerializedName("confirmationUrl")
    public String confirmationUrl;

    /**
     * True only when accepted is 0 (pending) and confirmationUrl is non-empty. An accepted value
     * of 1 or -1, or a null or empty URL, returns false.
     */
    public boolean isConfirmed()
    {
        return ACCEPTED_PENDING == accepted && !TextUtils.isEmpty(confirmationUrl);
    }
}
