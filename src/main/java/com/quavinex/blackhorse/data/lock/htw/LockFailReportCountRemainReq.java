/*
 * Request bound by its annotation to the htw.t.u.queryUserStats API, whose reply is mapped to
 * LockFailReportCountRemainResponse. It sends three int fields.
 */
package com.quavinex.blackhorse.data.lock.htw;

import com.didi.bike.kop.Request;
import com.didi.bike.ammox.biz.kop.ApiAnnotation;
import com.google.gson.annotations.SerializedName;

@ApiAnnotation(api = "htw.t.u.queryUserStats", apiVersion = "1.0.0", productId = "ofo")
public class LockFailReportCountRemainReq implements Request<LockFailReportCountRemainResponse> {

    /**
     * A value meant for statsType. The field does not default to it and stays 0 unless assigned.
     */
    public static final int STATS_TYPE_FLOW = 3;
    @SerializedName("cityId")
    public int cityId;

    @SerializedName("lockType")
    public int lockType;

    @SerializedName("statsType")
    public int statsType;
}
