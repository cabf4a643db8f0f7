/*
 * Holds the language tag that the departure loading task passes when it publishes recommended
 * points.
 */
package com.didi.sdk.map.mapbusiness.departure;

public class DepartureConstant {

    public static final String LANG_CN = "zh-CN";
}
