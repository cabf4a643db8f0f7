/*
 * Gson-mapped result of a close-lock request: the lock and order status codes, plus the dialog
 * content, failure type and message used when returning the bike fails.
 */
package com.didi.bike.htw.data.closelock;

import com.didi.bike.htw.data.order.OrderState;
import com.didi.ride.biz.data.lock.RideLockFailedContent;
import com.google.gson.annotations.SerializedName;

public class CloseLockResult {

    @SerializedName("lockStatus")
    public int lockStatus = -1; // -1表示默认值
    @SerializedName("orderStatus")
    public int orderStatus = OrderState.None.code;

    // 【弹框内容】
    @SerializedName("content")
    public RideLockFailedContent content;
    // 【还车失败原因】
    @SerializedName("failType")
    public int failType;
    // 【还车失败提示文案】
    @SerializedName("message")
    public String message;
}
