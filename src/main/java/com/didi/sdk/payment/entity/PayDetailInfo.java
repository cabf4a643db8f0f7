/*
 * Serializable record of one payment detail: fee text, amount, channel and account identifiers,
 * plus a loosely typed extras map. Because the map value type is a wildcard, readers must cast
 * each extra to its expected type, such as String for the two keys listed below.
 */
package com.didi.sdk.payment.entity;

import java.io.Serializable;
import java.util.HashMap;

@Deprecated
public class PayDetailInfo implements Serializable {

    /**
     * 支付扣费说明文案，如：剩余200.00元（需一次性付清）
     */
    public String remark;

    // 如果是折扣优惠券，则为最终的优惠后价格
    // 如果是非折扣优惠券下的第三方支付渠道，则为对应金额
    public long detailAmount;

    // 扩展字段，其中包括
    // 1. unionPayUrl: String, 直连信用卡支付地址
    // 2. billNoForTrade: String, 交易列表页面使用
    public HashMap<String, ?> extraValueMap;

    /**
     * 支付渠道ID,用于在3dweb或者直连支付时使用
     */
    public long channelID;

    /// 当在使用优惠券支付时，用于记录使用了那种优惠券；
    public String channelName; // 可为NULL

    public String accountID;// 可为NULL

    public String detailPartnerID;// 可为NULL

    /**
     * Builds a single line such as PayDetailInfo{remark='x', detailAmount=100, ...}, quoting the
     * string fields and printing numbers bare; a null string field appears as null rather than
     * throwing.
     */
    @Override
    public String toString() {
        final StringBuilder sb = new StringBuilder("PayDetailInfo{");
        sb.append("remark='").append(remark).append('\'');
        sb.append(", detailAmount=").append(detailAmount);
        // The map is rendered through HashMap.toString, so each entry shows its value's own
        // toString output.
        sb.append(", extraValueMap=").append(extraValueMap);
        sb.append(", channelID=").append(channelID);
        sb.append(", channelName='").append(channelName).append('\'');
        sb.append(", accountID='").append(accountID).append('\'');
        sb.append(", detailPartnerID='").append(detailPartnerID).append('\'');
        sb.append('}');
        return sb.toString();
    }
}
