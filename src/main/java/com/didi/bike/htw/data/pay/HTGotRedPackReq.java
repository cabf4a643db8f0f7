package com.didi.bike.htw.data.pay;

import com.didi.bike.ammox.biz.kop.ApiAnnotation;
import com.didi.bike.ammox.biz.kop.Request;
import com.google.gson.annotations.SerializedName;

/**
 * 领取红包: draws the red packet that {@link HTRedpackReq} offered (its redEnvelopId), answered as
 * {@link RedEnvelopDrawInfo} (status 1 when drawn; the end-service modules).
 * The API name is inferred (no source names it): from the class name and the form of
 * HTRedpackReq (htw.m.a.redPack).
 */
@ApiAnnotation(api = "htw.m.a.gotRedPack", apiVersion = "1.0.0", productId = "ofo")
public class HTGotRedPackReq implements Request<RedEnvelopDrawInfo> {

    @SerializedName("redEnvelopId")
    public long redEnvelopId;
}
