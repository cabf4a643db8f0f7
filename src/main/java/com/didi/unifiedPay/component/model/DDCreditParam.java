package com.didi.unifiedPay.component.model;

import java.io.Serializable;

/**
 * What opening the credit-pay sign page takes: the page's url.
 */
public class DDCreditParam implements Serializable {
    public String url;
}
