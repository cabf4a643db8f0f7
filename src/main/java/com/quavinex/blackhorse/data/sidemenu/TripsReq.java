/*
 * Paging request for ridingRecordsPage whose reply is a TripsRsp; the field lastOrderTime goes out
 * under the JSON key lastCreateTime, the same key TripsRsp reads its cursor from.
 */
package com.quavinex.blackhorse.data.sidemenu;

import com.didi.bike.ammox.biz.kop.KopApi;
import com.didi.bike.ammox.biz.kop.Request;
import com.google.gson.annotations.SerializedName;

@KopApi(api = "hm.o.ridingRecordsPage", version = "1.0.0", product = "ofo")
public class TripsReq implements Request<TripsRsp> {

    /**
     * 首次请求，该值传0
     * 非首次请求，填入上次请求结果中的lastCreateTime
     */
    @SerializedName("lastCreateTime")
    public long lastOrderTime;
}
