/*
 * Request for queryUserAttributeInfo that sends a uid and an attribute type as strings; the reply
 * is read into UserAttrsInfoRsp, whose attributeInfo is a single string.
 */
package com.quavinex.blackhorse.data.sidemenu;

import com.didi.bike.ammox.biz.kop.KopApi;
import com.didi.bike.ammox.biz.kop.Request;
import com.google.gson.annotations.SerializedName;

@KopApi(api = "hm.u.queryUserAttributeInfo", version = "1.0.0", product = "ebike")
public class QueryUserAttrsInfoReq implements Request<UserAttrsInfoRsp> {
    @SerializedName("uid")
    public String uid;
    @SerializedName("attributeType")
    public String attributeType;
}
