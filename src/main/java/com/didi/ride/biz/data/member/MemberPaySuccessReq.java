/*
 * Request for hm.member.paySuccess that sends the order, city and business type, with the reply
 * typed as MemberGradeInfo.
 */
package com.didi.ride.biz.data.member;

import com.didi.bike.ammox.biz.kop.KopApi;
import com.didi.bike.ammox.biz.kop.Request;
import com.google.gson.annotations.SerializedName;

/**
 * The member grade after an order is paid.
 */
@KopApi(api = "hm.member.paySuccess", product = "ofo", version = "1.0.0")
public class MemberPaySuccessReq implements Request<MemberGradeInfo> {

    /**
     * The order id is a long; cityId and bizType are ints and go out as 0 if unset.
     */
    @SerializedName("orderId")
    public long orderId;

    @SerializedName("cityId")
    public int cityId;

    @SerializedName("bizType")
    public int bizType;
}
