/*
 * Base web addresses, one per environment, kept protected so only subclasses and classes in this
 * package read them.
 */
package com.didi.bike.base.h5;

public class H5Urls {

    protected static final String URL_CUSTOMER_SERVICE_PREFIX = "https://help.vendor.example";

    protected static final String URL_PRE_ONLINE = "https://pre-pp.brand.example";

    protected static final String URL_ONLINE = "https://page.vendor.example";

    /**
     * The test address is the stable host with an explicit port.
     */
    protected static final String URL_STABLE = "http://page-daily.legacy.example";

    protected static final String URL_TEST = "http://page-daily.legacy.example:4580";
}
