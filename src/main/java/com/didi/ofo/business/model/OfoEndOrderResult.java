/*
 * Reads the result of ending an order from the data object inside the body, after the parent's
 * parseBody runs. It reads the trade id, amount due, distance, time, repair flag, and the red
 * packet reward and first-day coupon flag when they are present.
 */
package com.didi.ofo.business.model;

import org.json.JSONObject;

public class OfoEndOrderResult extends OfoDidiBaseObject {
    public String outTradeId;

    public int needPay;
    public int distance;
    public int unlockTime;
    public int redPacketAmount; // 红包金额
    public int isSpecialAct; // 是否是优惠活动首日
    public int isRepairOrder;
    @Override
    protected void parseBody(JSONObject body) {
        super.parseBody(body);
        if (body != null) {
            JSONObject data = body.optJSONObject("data");
            if (data != null) {
                outTradeId = data.optString("out_trade_id");
                // needPay defaults to 0 explicitly; the other optInt reads also give 0 for a
                // missing or non-numeric key.
                needPay = data.optInt("needPay", 0);
                distance = data.optInt("distance");
                // The reply's time key fills unlockTime.
                unlockTime = data.optInt("time");
                isRepairOrder = data.optInt("is_repair_order");
                // has() does not check the value's type: if "redpacket" is not an object, o is
                // null and the reading below is skipped.
                if (data.has("redpacket")) {
                    JSONObject o = data.optJSONObject("redpacket");
                    if (o != null) redPacketAmount = o.optInt("reward");
                }
                // Without a redpacket or coupon key, redPacketAmount and isSpecialAct stay at 0.
                if (data.has("coupon")) {
                    JSONObject o = data.optJSONObject("coupon");
                    if (o != null) isSpecialAct = o.optInt("dayOfFirstRide");
                }
            }
        }
    }
}
