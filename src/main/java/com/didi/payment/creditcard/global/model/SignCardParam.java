/*
 * Serializable holder of public fields that configure a card-sign flow; every field has an inline
 * default, so a fresh instance already carries values.
 */
package com.didi.payment.creditcard.global.model;

import com.didi.sdk.util.StringUtils;

import java.io.Serializable;

public class SignCardParam  implements Serializable {
    //绑卡类型
    public int bindType = 5;
    public String apolloName = "";
    public String blackCardApolloName = "";
    public String noticeMsg = "";
    // 是否支持ocr
    public boolean isSupportOcr = false;
    // 订单id
    public String orderId = "";
    // 使用场景
    public String productLine = "";
    // 是否是下单后签约
    public boolean isSignAfterOrder = false;
    public boolean isSupportOcrVerify = false;
    // 绑卡厂商
    public String vendorType = "ayden";

    /**
     * True for a null or empty vendorType or for any value but the exact, case-sensitive "new";
     * the default "ayden" gives true.
     */
    public boolean isVendorNotNew() {
        if (StringUtils.isEmpty(vendorType)) {
            return true;
        } else {
            return !vendorType.equals("new");
        }
    }
}
