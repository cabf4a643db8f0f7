package com.didi.bike.cms.kop.req;

import com.didi.bike.ammox.biz.kop.KopApi;
import com.didi.bike.ammox.biz.kop.Request;
import com.didi.bike.cms.kop.data.CommonConfig;
import com.google.gson.annotations.SerializedName;

/**
 * The spot's card config for a logged-in user when no cached load request carries a template:
 * the same delivery call and fields as MarketingSpotReqWithParams, without the template.
 */
@KopApi(api = "hm.cms.delivery", version = "1.0.0", product = "lego_cms", encrypted = true, needLogin = true)
public class MarketingConfigLoginReq implements Request<CommonConfig> {

    @SerializedName("marketingSpotId")
    public String marketingSpotId;

    @SerializedName("cityId")
    public int cityId;

    @SerializedName("sdkVersion")
    public String sdkVersion;

    @SerializedName("extra")
    public String extra;
}
