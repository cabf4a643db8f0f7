package com.didi.bike.htw.data.pay;

import com.didi.bike.ammox.biz.kop.ApiAnnotation;
import com.didi.bike.ammox.biz.kop.Request;
import com.google.gson.annotations.SerializedName;

/**
 * 红包: asks for the red packet offered after the order at the user's position, answered as
 * {@link RedpackModel} (RideRedPackViewModel); productId tells the product (249 or 251).
 * The API name is inferred (no source names it): from the class name and the form of this
 * product's marketing request TriggerVoucherReq (htw.m.a.triggerSendVoucher).
 */
@ApiAnnotation(api = "htw.m.a.redPack", apiVersion = "1.0.0", productId = "ofo")
public class HTRedpackReq implements Request<RedpackModel> {

    @SerializedName("lat")
    public double lat;

    @SerializedName("lng")
    public double lng;

    @SerializedName("cityId")
    public int cityId;

    @SerializedName("orderId")
    public long orderId;

    @SerializedName("productId")
    public int productId;
}
