package com.didi.bike.ebike.biz.home;

import com.didi.bike.ammox.biz.kop.ApiAnnotation;
import com.didi.bike.ammox.biz.kop.Request;
import com.google.gson.annotations.SerializedName;

/**
 * 发奖接口: asks the rewards platform to send the voucher for a user behaviour; bizId names the
 * business line and body is the JSON of {@link RradaSendVoucherBody}. Sent without a callback
 * (VoucherSender, PradaSendVoucherHelper), so no answer is read.
 * The API name is inferred (no source names it): from the class name and the form of
 * TriggerVoucherReq (bh.m.a.triggerSendVoucher).
 */
@ApiAnnotation(api = "bh.m.a.pradaSendVoucher", apiVersion = "1.0.0", productId = "ebike")
public class PradaSendVoucherReq implements Request<Void> {

    @SerializedName("bizId")
    public int bizId;

    @SerializedName("body")
    public String body;

    public static class RradaSendVoucherBody {
        @SerializedName("appType")
        public String appType;

        @SerializedName("behaviorType")
        public String behaviorType;

        @SerializedName("cityId")
        public int cityId;

        @SerializedName("lat")
        public double lat;

        @SerializedName("lng")
        public double lng;
    }
}
