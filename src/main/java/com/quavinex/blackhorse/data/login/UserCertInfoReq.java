package com.quavinex.blackhorse.data.login;

import com.didi.bike.kop.Request;
import com.didi.bike.kop.annotation.KopApi;

/**
 * Carries no parameters; the current user is implied by the session.
 */
@KopApi(name = "bh.u.p.queryUserCertInfo", version = "1.0.0")
public class UserCertInfoReq implements Request<UserCertInfoResp> {

}
