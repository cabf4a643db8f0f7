package com.didi.cons.util;

import java.io.Serializable;
import java.util.HashMap;
import java.util.Map;

/**
 * The order a caller hands to the general cashier: the trade, the business, the WeChat app, the
 * environment, and extra parameters the cashier passes on with the order.
 */
public class UniversalPayParamsAPI implements Serializable {

    /** The trade id of the order outside the cashier. */
    public String outTradeId;
    /** The order id. */
    public String oid;
    /** The business id. */
    public int bid;
    public String wxAppid;
    /** Whether the payment is made during a trip. */
    public boolean isTrip;
    /** Which cashier domain serves the order. */
    public int domain;
    /** True for the production environment, false for a test one. */
    public boolean isOnline = true;
    /** The cashier's address in a test environment. */
    public String mOfflineURL;

    private final HashMap<String, Object> extraParams = new HashMap<>();

    public void addExtraParam(String key, Object value) {
        extraParams.put(key, value);
    }

    public void putExtra(String key, Object value) {
        addExtraParam(key, value);
    }

    public Map<String, Object> getExtraParams() {
        return extraParams;
    }
}
