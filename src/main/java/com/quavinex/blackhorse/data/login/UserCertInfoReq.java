/*
 * Request for bh.u.p.queryUserCertInfo that has no fields and is also answered with a CertInfo
 * object.
 */
package com.quavinex.blackhorse.data.login;

import com.didi.bike.kop.Request;
import com.didi.bike.ammox.biz.kop.KopApi;
import com.didi.bike.ebike.data.cert.CertInfo;

@KopApi(api = "bh.u.p.queryUserCertInfo", version = "1.0.0")
public class UserCertInfoReq implements Request<CertInfo> {

}
