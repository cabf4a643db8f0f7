/*
 * Caller identity and map vendor read by DidiWalkLineManager when it builds each route request.
 */
package com.didi.sdk.map.walknavi.didiwalkline;

import com.didi.common.map.MapVendor;

public class CommonInitParams {
    public String phoneNum = "";
    public int productId;
    public String passportToken = "";

    public MapVendor mapType;
}
