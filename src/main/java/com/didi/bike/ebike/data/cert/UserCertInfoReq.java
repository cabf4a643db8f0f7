/*
 * Empty-bodied request for the encrypted ebike KOP call that queries user cert info, answered with
 * a CertInfo.
 */
package com.didi.bike.ebike.data.cert;

import com.didi.bike.ammox.biz.kop.KopApi;
import com.didi.bike.ammox.biz.kop.Request;

@KopApi(api = "bh.u.p.queryUserCertInfo",
        version = "1.0.0",
        product = "ebike",
        encrypted = true)
public class UserCertInfoReq implements Request<CertInfo> {

}
