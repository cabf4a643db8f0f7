/*
 * Response of the unlock-config request, holding a separate HTWUnlockConfig for the unlocking,
 * success and failure stages. Gson leaves a stage null when its key is absent.
 */
package com.quavinex.blackhorse.data.unlock;

import com.google.gson.annotations.SerializedName;

public class HTWUnlockConfigResult
{
    @SerializedName("unlocking")
    public HTWUnlockConfig unlocking;
    @SerializedName("unlockSuc")
    public HTWUnlockConfig unlockSuc;
    @SerializedName("unlockFail")
    public HTWUnlockConfig unlockFail;
}
