// Written for UploadPushId (its package came without a file): sends the vendor push ids of this
// device to the backend. The API name is inferred: no file of the tree names it; it follows the
// ebike user calls ("bh.c.u.queryPassengerInfo") and UploadPushId.scheduleUpload.
package com.quavinex.blackhorse.baseservice.impl.push.otherpush;

import com.didi.bike.ammox.biz.kop.KopApi;
import com.didi.bike.ammox.biz.kop.Request;
import com.google.gson.annotations.SerializedName;

@KopApi(api = "bh.c.u.uploadPushId", version = "1.0.0", product = "ebike")
public class PushIdUploadReq implements Request<Void> {

    @SerializedName("getuiCid")
    public String getuiCid;

    @SerializedName("xiaomiRegId")
    public String xiaomiRegId;
}
