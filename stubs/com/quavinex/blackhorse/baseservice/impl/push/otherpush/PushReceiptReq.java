// Written for UploadPushId (its package came without a file): tells the backend what happened to
// a vendor push message (2 arrived as a notification, 3 passed through, 4 clicked). The API name
// is inferred: no file of the tree names it; it follows PushIdUploadReq and
// UploadPushId.uploadBackToServer.
package com.quavinex.blackhorse.baseservice.impl.push.otherpush;

import com.didi.bike.ammox.biz.kop.KopApi;
import com.didi.bike.ammox.biz.kop.Request;
import com.google.gson.annotations.SerializedName;

@KopApi(api = "bh.c.u.reportPushReceipt", version = "1.0.0", product = "ebike")
public class PushReceiptReq implements Request<Void> {

    @SerializedName("type")
    public int type;

    @SerializedName("msgId")
    public String msgId;
}
