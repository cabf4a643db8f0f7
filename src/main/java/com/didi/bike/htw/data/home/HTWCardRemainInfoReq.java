/*
 * Request for the htw.fa.p.card API, answered with CardRemainInfo; Gson sends cityId, favorType
 * and productId, which starts at 249.
 */
package com.didi.bike.htw.data.home;

import com.didi.bike.ammox.biz.kop.ApiAnnotation;
import com.didi.bike.ammox.biz.kop.Request;
import com.google.gson.annotations.SerializedName;

@ApiAnnotation(name = "htw.fa.p.card", version = "1.0.0", biz = "ofo")
public class HTWCardRemainInfoReq implements Request<CardRemainInfo> {

    /**
     * Allowed favorType values; the field stays at FAVOR_TYPE_NONE (0) unless a caller sets it.
     */
    public static final int FAVOR_TYPE_NONE = 0;
    public static final int FAVOR_TYPE_ONE = 1;
    public static final int FAVOR_TYPE_TWO = 2;

    @SerializedName("cityId")
    public int cityId;

    @SerializedName("favorType")
    public int favorType;

    @SerializedName("productId")
    public int productId = 249;

}
