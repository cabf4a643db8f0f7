/*
 * Response wrapper for the payment result query, whose data status PaymentModel reads to decide
 * between success, another poll or failure.
 */
package com.didi.sdk.payment.net.entity;

import com.didi.sdk.fastframe.entity.RpcBase;
import com.didi.sdk.payment.entity.PayResultInfo;
import com.google.gson.annotations.SerializedName;

/**
 * 查询支付结果 - 数据实体
 */
@Deprecated
public class RpcPayResult extends RpcBase {
    @SerializedName(value = "data")
    public PayResultInfo data;

    @Override
    public String toString() {
        if (data == null) {
            return "";
        }
        return data.toString();
    }
}
