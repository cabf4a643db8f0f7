/*
 * Request body for the finish order API, answered with a FinishOrderResult. It carries the city,
 * order, destination name, finish type and end coordinates, each written under its SerializedName.
 */
package com.didi.bike.htw.data.order;

import com.didi.bike.ammox.biz.kop.ApiAnnotation;
import com.didi.bike.ammox.biz.kop.Request;
import com.google.gson.annotations.SerializedName;

@ApiAnnotation(api = "htw.t.b.finishOrder", apiVersion = "1.0.0", productId = "ofo", needLatLng = false)
public class FinishOrderReq implements Request<FinishOrderResult> {
    public static final int BLUETOOTH_CLOSE = 22;//蓝牙锁关锁
    public static final int BLUETOOTH_KEEPALIVE_CLOSE = 23;//保活关锁
    public static final int MANUAL_CLOSE_LOCK = 25; // 强制结束
    public static final int USER_CLICK_CLOSE = 21; //用户手动结束行程

    @SerializedName("cityId")
    public int cityId;

    @SerializedName("orderId")
    public long orderId;

    @SerializedName("destName")
    public String destName;

    /**
     * Defaults to 21, the user tapping end trip; callers may instead set 22, 23 or 25.
     */
    @SerializedName("finishType")
    public int finishType = USER_CLICK_CLOSE;

    @SerializedName("endLat")
    public double endLat;

    @SerializedName("endLng")
    public double endLng;
}
