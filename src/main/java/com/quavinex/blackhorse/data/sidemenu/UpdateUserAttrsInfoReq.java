/*
 * Request for updateUserAttributeInfo that sends a uid and the attribute info as one string; its
 * reply type is Void, so no reply body is kept.
 */
package com.quavinex.blackhorse.data.sidemenu;

import com.didi.bike.ammox.biz.kop.KopApi;
import com.didi.bike.ammox.biz.kop.Request;
import com.google.gson.annotations.SerializedName;

@KopApi(api = "hm.u.updateUserAttributeInfo", version = "1.0.0", product = "ebike")
public class UpdateUserAttrsInfoReq implements Request<Void> {
    @SerializedName("uid")
    public String uid;
    @SerializedName("attributeInfo")
    public String attributeInfo;
}
