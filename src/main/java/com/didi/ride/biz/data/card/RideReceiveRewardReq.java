package com.didi.ride.biz.data.card;

import com.didi.bike.ammox.biz.kop.KopApi;
import com.didi.bike.ammox.biz.kop.Request;
import com.google.gson.annotations.SerializedName;

/**
 * Receives the reward of a finished task.
 */
@KopApi(api = "hm.fa.receiveTaskReward", product = "ofo", version = "1.0.0")
public class RideReceiveRewardReq implements Request<RideReceiveRewardResp> {

    @SerializedName("campaignId")
    public long campaignId;

    @SerializedName("subTaskId")
    public long subTaskId;

    @SerializedName("beginTime")
    public long beginTime;

    @SerializedName("endTime")
    public long endTime;

    @SerializedName("source")
    public String source;
}
