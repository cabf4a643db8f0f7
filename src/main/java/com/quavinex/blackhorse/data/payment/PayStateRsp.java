/*
 * Reply holding a single int state, read by Gson from the JSON key state.
 */
package com.quavinex.blackhorse.data.payment;

import com.google.gson.annotations.SerializedName;

public class PayStateRsp {

    @SerializedName("state")
    public int state;
}
