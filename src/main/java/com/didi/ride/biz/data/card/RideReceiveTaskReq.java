package com.didi.ride.biz.data.card;

import com.didi.bike.ammox.biz.kop.KopApi;
import com.didi.bike.ammox.biz.kop.Request;
import com.google.gson.annotations.SerializedName;

/**
 * Takes part in a task campaign.
 */
@KopApi(api = "hm.fa.receiveTask", product = "ofo", version = "1.0.0")
public class RideReceiveTaskReq implements Request<RideReceiveTaskResp> {

    @SerializedName("taskId")
    public long taskId;

    @SerializedName("cityId")
    public int cityId;

    @SerializedName("source")
    public String source;
}
