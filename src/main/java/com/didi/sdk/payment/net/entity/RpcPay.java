/*
 * Response wrapper for the amount calculation call, whose data Gson fills from the "data" field;
 * toString yields an empty string when data is absent.
 */
package com.didi.sdk.payment.net.entity;

import com.didi.sdk.fastframe.entity.RpcBase;
import com.didi.sdk.payment.entity.PayCalculateInfo;
import com.google.gson.annotations.SerializedName;

/**
 * 计算支付金额 - 数据实体
 */
@Deprecated
public class RpcPay extends RpcBase {
    @SerializedName(value = "data")
    public PayCalculateInfo data;

    @Override
    public String toString() {
        if (data == null) {
            return "";
        }
        return data.toString();
    }
}
