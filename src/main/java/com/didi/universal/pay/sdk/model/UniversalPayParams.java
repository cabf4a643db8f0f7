package com.didi.universal.pay.sdk.model;

import java.io.Serializable;
import java.util.Map;

/**
 * What a business hands the universal cashier: the order and its signature, the trip or non-trip
 * mode, the page to show and extra values (extInfo).
 */
public class UniversalPayParams implements Serializable {
    public String outToken;
    public String outTradeId;
    public String payToken;
    public String oid;
    public int bid;
    public int type = 1;
    public int terminalId;
    public String bizContent;
    public String sign;
    public String signType;
    public String wxAppid;
    public String pageName;
    public Object payInfo;
    public Object tradeInfo;
    public String didipayChannelId;
    public String tcTerminal;
    public boolean isTrip;
    public boolean isPrepay;
    public boolean isNewPayView;
    public Map<String, Object> extInfo;

    /** The extra value under key as text; null when there is none. */
    public String getParam(String key) {
        if (extInfo == null || key == null) {
            return null;
        }
        Object value = extInfo.get(key);
        return value == null ? null : String.valueOf(value);
    }
}
