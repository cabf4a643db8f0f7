/*
 * Request to htw.t.b.finishOrder, sent without login. It ends a ride with end coordinates, a place
 * name and a finish type, and like the assist variant it is answered by FinishOrderResult.
 */
package com.quavinex.blackhorse.data.order.htw;

import com.didi.bike.kop.Request;
import com.didi.bike.ammox.biz.kop.ApiAnnotation;
import com.google.gson.annotations.SerializedName;

@ApiAnnotation(api = "htw.t.b.finishOrder", apiVersion = "1.0.0", productId = "ofo", needLogin = false)
public class FinishOrderReq implements Request<FinishOrderResult> {

    /**
     * finishType defaults to 21. The values 22 and 23 mark other ways the order was closed, and 25
     * is for ending before riding starts; there is no 24.
     */
    public static final int FINISH_TYPE_CLICK = 21;//点我结单成功

    public static final int FINISH_TYPE_LOCK_FAIL_CONTINUE = 22;//关锁失败-继续骑行点结单成功

    public static final int FINISH_TYPE_PAY_STATUS_QUERY = 23;//查询支付状态结单成功


    /**
     * 未进入骑行状态直接点击结束使用
     */
    public static final int FINISH_TYPE_FAST_CANCEL = 25;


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
    public int finishType = FINISH_TYPE_CLICK;

}
