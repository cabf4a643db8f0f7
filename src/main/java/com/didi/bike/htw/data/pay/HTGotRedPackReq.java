package com.didi.bike.htw.data.pay;

import com.didi.bike.ammox.biz.kop.Request;
import com.google.gson.annotations.SerializedName;

/**
 * 领取红包: draws the red packet that {@link HTRedpackReq} offered (its redEnvelopId), answered as
 * {@link RedEnvelopDrawInfo} (status 1 when drawn; the end-service modules).
 * The API name is not in the tree yet: the request carries no ApiAnnotation until it is known.
 */
public class HTGotRedPackReq implements Request<RedEnvelopDrawInfo> {

    @SerializedName("redEnvelopId")
    public long redEnvelopId;
}
