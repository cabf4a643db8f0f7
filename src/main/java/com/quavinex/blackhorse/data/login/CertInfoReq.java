package com.quavinex.blackhorse.data.login;

import com.didi.bike.kop.Request;
import com.didi.bike.kop.annotation.KopApi;

/**
 * Carries no parameters; the user comes from the request session.
 */
@KopApi(name = "bh.u.p.certInfo", version = "1.0.0")
public class CertInfoReq implements Request<CertInfoResp> {

}
