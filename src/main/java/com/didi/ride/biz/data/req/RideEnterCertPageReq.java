/*
 * Request for real-name certification entry info, sent as the hm.fa.sendMsgInfo API flagged
 * needLatLng. Its Void type parameter means no response body is mapped.
 */
package com.didi.ride.biz.data.req;

import com.didi.bike.ammox.biz.kop.ApiAnnotation;
import com.didi.bike.ammox.biz.kop.Request;
import com.google.gson.annotations.SerializedName;

/**
 * 显示实名认证入口信息
 */
@ApiAnnotation(api = "hm.fa.sendMsgInfo", apiVersion = "1.0.0", needLatLng = true, productId = "ofo")
public class RideEnterCertPageReq implements Request<Void> {

    /**
     * A usingType value. The other scene codes, 0 to 3, have no constants.
     */
    public static final int TYPE_HOME = 4;// 首页

    @SerializedName("cityId")
    public int cityId;

    @SerializedName("usingType")
    public int usingType;  // 0:行程结束 1.扫码开锁 2.行程中   3.选择行程  4.首页

}
