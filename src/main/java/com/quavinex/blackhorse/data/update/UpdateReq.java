/*
 * Request for the bh.u.checkUpdate KOP call that sends a version code and a channel. @KopApi marks
 * it as encrypted and as needing login, and the reply is parsed as UpdateInfo.
 */
package com.quavinex.blackhorse.data.update;

import com.didi.bike.ammox.biz.kop.KopApi;
import com.didi.bike.ammox.biz.kop.Request;
import com.google.gson.annotations.SerializedName;

@KopApi(
        api = "bh.u.checkUpdate",
        version = "1.0.0",
        product = "ebike",
        encrypted = true,
        needLogin = true
)
public class UpdateReq implements Request<UpdateInfo> {
    @SerializedName("versionCode")
    public int versionCode;

    @SerializedName("channel")
    public String channel;
}
