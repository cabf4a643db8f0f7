package com.didi.pay;

import java.io.Serializable;
import java.util.Map;

/**
 * What the cashier page is opened with: the order and its signature, the product line, the page
 * to show and the business's extra values.
 */
public class HummerPayParam implements Serializable {
    public String token;
    public String out_token;
    public String outTradeID;
    public String orderID;
    public int productLine;
    public int type;
    public int area;
    public int terminalId;
    public int v6x_version;
    public String businessContent;
    public String sign;
    public String signType;
    public String wxAppID;
    public String pageName;
    public Object payInfo;
    public Object tradeInfo;
    public String didipayChannelId;
    public String tcTerminal;
    public Map<String, Object> extInfo;
}
