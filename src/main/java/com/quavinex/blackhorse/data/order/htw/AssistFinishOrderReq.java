/*
 * Request to htw.o.assistFinishOrder, sent without login, that ends an order with its end
 * coordinates and place name and returns FinishOrderResult.
 */
package com.quavinex.blackhorse.data.order.htw;

import com.didi.bike.kop.Request;
import com.didi.bike.ammox.biz.kop.ApiAnnotation;
import com.google.gson.annotations.SerializedName;

@ApiAnnotation(api = "htw.o.assistFinishOrder", apiVersion = "1.0.0", productId = "ofo", needLogin = false)
public class AssistFinishOrderReq implements Request<FinishOrderResult> {

    /**
     * finishType defaults to 22, the user-click code. Set it to 23 when the order is closed after
     * a pay status query.
     */
    public static final int FINISH_TYPE_USER_CLICK = 22;//用户点击结束结单成功

    public static final int FINISH_TYPE_PAY_STATUS_QUERY = 23;//查询支付状态结单成功

    @SerializedName(value = "orderId")
    public long orderId;

    @SerializedName(value = "cityId")
    public int cityId;

    @SerializedName(value = "endLng")
    public double endLng;

    @SerializedName(value = "endLat")
    public double endLat;

    @SerializedName(value = "destName")
    public String destName;

    @SerializedName(value = "finishType")
    public int finishType = FINISH_TYPE_USER_CLICK;
}
