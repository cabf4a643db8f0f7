package com.quavinex.blackhorse.data.behaviorscore;

import com.didi.bike.ammox.biz.kop.KopApi;
import com.didi.bike.ammox.biz.kop.Request;

/**
 * The signed-in user's behavior score: its switch and the score thresholds, answered as
 * BehaviorScoreResp; no parameters.
 * The API name is inferred: no file of the tree names it. It follows the ebike user query of the
 * side menu (PersonalInfoReq, "bh.c.u.queryPassengerInfo") and this class's name.
 */
@KopApi(api = "bh.c.u.queryBehaviorScoreSwitch", version = "1.0.0", product = "ebike")
public class BehaviorScoreSwitchReq implements Request<BehaviorScoreResp> {
}
