/*
 * Reply carrying one int result from the JSON key result.
 */
package com.quavinex.blackhorse.data.sidemenu;

import com.google.gson.annotations.SerializedName;

public class DeleteOrderRsp {

    @SerializedName("result")
    public int result;
}
