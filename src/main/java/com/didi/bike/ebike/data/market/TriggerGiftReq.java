package com.didi.bike.ebike.data.market;

import com.didi.bike.ammox.biz.kop.Request;
import com.google.gson.annotations.SerializedName;

/**
 * 触发红包: asks for the activity that a trigger (TriggerTypeEnum's value, e.g. paid) gives for the
 * order; answered as {@link MarketActivityInfo} (GiftTrigger).
 * The API name is not in the tree yet: the request carries no ApiAnnotation until it is known.
 */
public class TriggerGiftReq implements Request<MarketActivityInfo> {

    @SerializedName("triggerType")
    public int triggerType;

    @SerializedName("orderId")
    public long orderId;
}
