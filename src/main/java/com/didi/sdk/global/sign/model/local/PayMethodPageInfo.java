package com.didi.sdk.global.sign.model.local;

import java.io.Serializable;
import java.util.List;

/**
 * A pay-method page: its title, the pay methods with their rules page, and the promotions.
 */
public class PayMethodPageInfo implements Serializable {
    public String pageTitle;
    public String payMethodTitle;
    public String ruleUrl;
    public List<PayMethodItemInfo> payMethodList;
    public String promotionTitle;
    public List<PayMethodItemInfo> promotionList;
}
