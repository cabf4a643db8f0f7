/*
 * Converts the Hummer map parameters into a UniversalPayParams by copying values key by key,
 * renaming keys such as businessContent to bizContent, productLine to bid and orderID to oid.
 */
package com.didi.pay.util;

import com.didi.payment.base.utils.MapParamWrapper;
import com.didi.universal.pay.sdk.model.UniversalPayParams;

import java.util.Map;

public class UniParamsUtils {

    public static UniversalPayParams HummerParmsToUniversalParms(MapParamWrapper mapParamWrapper) {

        // mapParamWrapper itself must be non-null; only a null inner map yields a null result.
        Map<String, Object> hummerParms = mapParamWrapper.getParam();
        if (hummerParms == null) {
            return null;
        }
        UniversalPayParams universalPayParams = new UniversalPayParams();
        universalPayParams.wxAppid = (String)hummerParms.get("wxAppID");
        universalPayParams.outTradeId = (String) hummerParms.get("outTradeID");
        universalPayParams.outToken = (String) hummerParms.get("out_token");
        // The (int) cast from Object requires an Integer, so a Long or String value throws
        // ClassCastException. A missing key gives 1 here and 0 for bid; String fields likewise
        // throw on non-String values.
        universalPayParams.type = hummerParms.get("type") == null ? 1 : (int)hummerParms.get("type");
        universalPayParams.bizContent =  (String) hummerParms.get("businessContent");
        universalPayParams.sign = (String) hummerParms.get("sign");
        universalPayParams.signType = (String) hummerParms.get("signType");
        universalPayParams.bid = hummerParms.get("productLine") == null ? 0 : (int)hummerParms.get("productLine");
        universalPayParams.oid = (String) hummerParms.get("orderID");
        universalPayParams.terminalId = 1;
        universalPayParams.pageName = (String) hummerParms.get("pageName");
        // payInfo and tradeInfo are copied as raw objects with no type check. extInfo must be a
        // Map or the cast throws, and its key and value types are not checked.
        universalPayParams.payInfo = hummerParms.get("payInfo");
        universalPayParams.tradeInfo = hummerParms.get("tradeInfo");
        universalPayParams.extInfo = (Map<String, Object>)hummerParms.get("extInfo");
        return universalPayParams;
    }
}
