/*
 * Copies the entries of a PayParamsSource's parameter map into a new UniversalPayParams, renaming
 * keys and applying defaults; it returns null when the map is null.
 */
package com.didi.pay.util;

import com.didi.payment.base.utils.PayParamsSource;
import com.didi.universal.pay.sdk.model.UniversalPayParams;

import java.util.Map;

public class UniversalPayParamsConverter {

    public static UniversalPayParams toUniversalPayParams(PayParamsSource source) {
        // source must not be null.
        Map param = source.getParams();
        if (param == null) {
            return null;
        }

        UniversalPayParams params = new UniversalPayParams();
        params.wxAppid = (String) param.get("wxAppID");
        params.outTradeId = (String) param.get("outTradeID");
        params.outToken = (String) param.get("out_token");
        // A missing type defaults to 1; a present value must be an Integer, or the cast throws
        // ClassCastException.
        params.type = param.get("type") == null ? 1 : (int) param.get("type");
        params.bizContent = (String) param.get("businessContent");
        params.sign = (String) param.get("sign");
        params.signType = (String) param.get("signType");
        // A missing productLine defaults to 0, and the same Integer rule applies.
        params.bid = param.get("productLine") == null ? 0 : (int) param.get("productLine");
        params.oid = (String) param.get("orderID");
        // Always set to 1, whatever the map holds.
        params.terminalId = 1;
        params.pageName = (String) param.get("pageName");

        // common alipay/wechat
        params.payInfo = param.get("payInfo");
        params.tradeInfo = param.get("tradeInfo");

        // common extInfo
        params.extInfo = (Map<String, Object>) param.get("extInfo");
        return params;
    }
}
