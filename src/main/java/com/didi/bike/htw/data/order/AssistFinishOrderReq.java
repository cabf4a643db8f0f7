/*
 * Request body for the assist finish order API, answered with a FinishOrderResult and annotated
 * with needLatLng false; Gson writes each field under its SerializedName.
 */
package com.didi.bike.htw.data.order;

import com.didi.bike.ammox.biz.kop.ApiAnnotation;
import com.didi.bike.ammox.biz.kop.Request;
import com.google.gson.annotations.SerializedName;

@ApiAnnotation(api = "htw.o.assistFinishOrder", apiVersion = "1.0.0", productId = "ofo", needLatLng = false)
public class AssistFinishOrderReq implements Request<FinishOrderResult> {
    public static final int BLUETOOTH_CLOSE = 22;//蓝牙锁关锁
    public static final int BLUETOOTH_KEEPALIVE_CLOSE = 23;//保活关锁

    @SerializedName("cityId")
    public int cityId;

    @SerializedName("orderId")
    public long orderId;

    @SerializedName("destName")
    public String destName;

    /**
     * Defaults to 22, the Bluetooth lock close type, unless the caller sets 23 for the keep-alive
     * close.
     */
    @SerializedName("finishType")
    public int finishType = BLUETOOTH_CLOSE;
}
