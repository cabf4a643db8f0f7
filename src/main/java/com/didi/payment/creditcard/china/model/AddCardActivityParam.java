package com.didi.payment.creditcard.china.model;

import java.io.Serializable;

/**
 * What the add-card page is opened with: the request (bindType, order, product line, server domain, agreement) and the page's config from the server (validator, notices, OCR, vendor).
 */
public class AddCardActivityParam implements Serializable {
    public int bindType;
    public int domain;
    public String orderId;
    public String productLine;
    public boolean isSignAfterOrder;
    public boolean isNeedQueryResult;
    public String protocolUrl;
    public String apolloName;
    public String noticeMsg;
    public String safeMsg;
    public String topTipsMsg;
    public boolean isSupportOcr;
    public boolean isSupportOcrVerify;
    public String vendorType;
}
