package com.quavinex.blackhorse.baseservice.impl.emergencycontact;

import com.didi.bike.ammox.biz.kop.KopApi;
import com.didi.bike.ammox.biz.kop.Request;
import com.google.gson.annotations.SerializedName;
import com.quavinex.blackhorse.baseservice.emergencycontact.AutoShareTravelReponse;

/**
 * Saves the user's share-travel settings, sent as AutoShareTravelState.toJsonString() (the keys its
 * fromJsonString reads back); answered as AutoShareTravelReponse.
 * The API name and the parameter name are inferred: no file of the tree names them. They follow
 * ShareStateQueryReq and ShareTravelService.setShareState.
 */
@KopApi(api = "bh.c.u.saveShareTravelState", version = "1.0.0", product = "ebike")
public class ShareStateSaveReq implements Request<AutoShareTravelReponse> {

    @SerializedName("shareState")
    public String shareState;
}
