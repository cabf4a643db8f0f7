/*
 * Reply to a delete call that holds one integer result code.
 */
package com.quavinex.blackhorse.data.sidemenu;

import com.google.gson.annotations.SerializedName;

public class DeleteRsp {

    @SerializedName("result")
    public int result;
}
