/*
 * Fee change answer: isChangeFeeSuccess maps to result, which changeOrderFee treats as failure
 * when 0, plus failure text.
 */
package com.didi.bike.htw.data.order;

import com.google.gson.annotations.SerializedName;

public class ChangeOrderFeeRsp {

    @SerializedName("isChangeFeeSuccess")
    public int  result;

    @SerializedName("changeFeeFailText")
    public String msg;

}
