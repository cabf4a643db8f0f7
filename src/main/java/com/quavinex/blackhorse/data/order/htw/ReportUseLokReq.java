/*
 * Request to htw.o.reportUserLoc that sends an order id, a city id and a place name. Its reply
 * type is Object, so the reply is not tied to a model class.
 */
package com.quavinex.blackhorse.data.order.htw;

import com.didi.bike.kop.Request;
import com.didi.bike.ammox.biz.kop.ApiAnnotation;
import com.google.gson.annotations.SerializedName;

@ApiAnnotation(api = "htw.o.reportUserLoc", apiVersion = "1.0.0", productId = "ofo")
public class ReportUseLokReq implements Request<Object> {

    @SerializedName(value = "orderId")
    public long orderId;

    @SerializedName(value = "cityId")
    public int cityId;

    @SerializedName(value = "poiName")
    public String poiName;

}
