package com.didi.bike.ebike.data.market;

import com.didi.bike.ammox.biz.kop.ApiAnnotation;
import com.didi.bike.ammox.biz.kop.Request;
import com.google.gson.annotations.SerializedName;

/**
 * 触发红包: asks for the activity that a trigger (TriggerTypeEnum's value, e.g. paid) gives for the
 * order; answered as {@link MarketActivityInfo} (GiftTrigger).
 * The API name is inferred (no source names it): from the class name and the form of its twin
 * TriggerVoucherReq (bh.m.a.triggerSendVoucher, same triggerType).
 */
@ApiAnnotation(api = "bh.m.a.triggerGift", apiVersion = "1.0.0", productId = "ebike")
public class TriggerGiftReq implements Request<MarketActivityInfo> {

    @SerializedName("triggerType")
    public int triggerType;

    @SerializedName("orderId")
    public long orderId;
}
