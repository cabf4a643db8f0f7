package com.quavinex.blackhorse.data.order.htw;

import com.didi.bike.kop.Request;
import com.didi.bike.kop.anno.ApiAnnotation;
import com.google.gson.annotations.SerializedName;

/**
 * Response is untyped Object; callers only rely on the call succeeding.
 */
@ApiAnnotation(a = "htw.o.reportUserLoc", b = "1.0.0", c = "ofo")
public class ReportUseLokReq implements Request<Object> {

    @SerializedName(value = "orderId")
    public long orderId;

    @SerializedName(value = "cityId")
    public int cityId;

    @SerializedName(value = "poiName")
    public String poiName;

}
