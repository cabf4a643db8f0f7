/*
 * Request for the checkUpdate API, typed to return UpdateInfo. Gson sends the channel and the
 * current versionCode, and the annotation sets the API name, version, product and the needHwId and
 * needLatLng flags.
 */
package com.didi.bike.ebike.data.update;

import com.didi.bike.ammox.biz.kop.ApiAnnotation;
import com.didi.bike.ammox.biz.kop.Request;
import com.google.gson.annotations.SerializedName;

@ApiAnnotation(api = "bh.u.checkUpdate", apiVersion = "1.0.0", needHwId = true, needLatLng = true, productId = "ebike")
public class UpdateReq implements Request<UpdateInfo> {

    @SerializedName("channel")
    public String channel;
    @SerializedName("versionCode")
    public int versionCode;

}
