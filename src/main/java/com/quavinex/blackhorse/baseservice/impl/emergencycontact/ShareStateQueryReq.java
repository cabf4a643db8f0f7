package com.quavinex.blackhorse.baseservice.impl.emergencycontact;

import com.didi.bike.ammox.biz.kop.KopApi;
import com.didi.bike.ammox.biz.kop.Request;
import com.quavinex.blackhorse.baseservice.emergencycontact.AutoShareTravelReponse;

/**
 * The signed-in user's share-travel settings (emergency contacts, automatic sharing), answered as
 * AutoShareTravelReponse; no parameters.
 * The API name is inferred: no file of the tree names it. It follows the ebike user queries
 * ("bh.c.u.queryPassengerInfo") and ShareTravelService.getShareState.
 */
@KopApi(api = "bh.c.u.queryShareTravelState", version = "1.0.0", product = "ebike")
public class ShareStateQueryReq implements Request<AutoShareTravelReponse> {
}
