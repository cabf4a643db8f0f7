/*
 * Fee change reply: result is 1 on success and 0 on failure, and msg carries the failure text.
 */
package com.quavinex.blackhorse.data.order.htw;

import com.google.gson.annotations.SerializedName;

public class ChangeOrderFeeRsp {

    @SerializedName("isChangeFeeSuccess")
    public int result;//1表示修改成功，0表示修改失败

    @SerializedName("changeFeeFailText")
    public String msg;
}
