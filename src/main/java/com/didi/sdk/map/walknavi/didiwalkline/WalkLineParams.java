/*
 * Request settings: vendor picks map and coordinate type; phone and token are sent unchanged.
 */
package com.didi.sdk.map.walknavi.didiwalkline;

import com.didi.common.map.MapVendor;

public class WalkLineParams {
    public MapVendor vendor;
    public int type;
    public String phone = "";
    public String token = "";
}
