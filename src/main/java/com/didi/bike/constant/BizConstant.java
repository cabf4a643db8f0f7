/*
 * Holds the business type codes HTW and HM, a default activity channel and a token-expiry key
 * string.
 */
package com.didi.bike.constant;

public class BizConstant {

    public static final String BIZ_TYPE_HTW = "HTW";
    public static final String BIZ_TYPE_HM = "HM";

    // 活动渠道默认是滴滴活动
    public static final String ACTIVITY_CHANNEL = "didi_activity";
    
    public static final String BIKE_TOKEN_EXPIRE = "htw_token_expire";

}
