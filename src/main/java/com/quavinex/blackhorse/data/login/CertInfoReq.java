/*
 * Request for bh.u.p.certInfo that has no fields and whose response is parsed as CertInfo.
 */
package com.quavinex.blackhorse.data.login;

import com.didi.bike.kop.Request;
import com.didi.bike.ammox.biz.kop.KopApi;
import com.didi.bike.ebike.data.cert.CertInfo;

@KopApi(api = "bh.u.p.certInfo", version = "1.0.0")
public class CertInfoReq implements Request<CertInfo> {

}
