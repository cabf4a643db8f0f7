package com.didi.bike.htw.data.pay;

import com.didi.bike.ammox.biz.kop.Request;
import com.google.gson.annotations.SerializedName;

/**
 * 红包: asks for the red packet offered after the order at the user's position, answered as
 * {@link RedpackModel} (RideRedPackViewModel); productId tells the product (249 or 251).
 * The API name is not in the tree yet: the request carries no ApiAnnotation until it is known.
 */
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
