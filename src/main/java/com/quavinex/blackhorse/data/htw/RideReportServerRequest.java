/*
 * Request body for api "hm.fa.sendMsgInfo" of product "ofo", declared with Void as its Request
 * type argument; Gson writes usingType, which starts at 1, and cityId.
 */
package com.quavinex.blackhorse.data.htw;

import com.didi.bike.ammox.biz.kop.KopApi;
import com.didi.bike.ammox.biz.kop.Request;
import com.google.gson.annotations.SerializedName;

@KopApi(api = "hm.fa.sendMsgInfo",
        product = "ofo",
        version = "1.0.0")
public class RideReportServerRequest implements Request<Void> {

    @SerializedName("usingType")
    public int usingType = 1;

    @SerializedName("cityId")
    public int cityId;
}
