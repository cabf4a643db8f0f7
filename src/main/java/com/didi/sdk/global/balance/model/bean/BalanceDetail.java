package com.didi.sdk.global.balance.model.bean;

import java.io.Serializable;

/**
 * A balance: its amount and currency, and the page with its transactions.
 */
public class BalanceDetail implements Serializable {
    public String value;
    public String currency;
    public String currencySymbol;
    public String transDetailDesc;
    public String transDetailUrl;
}
