/*
 * Field-less request whose only content is its annotation and CertInfo result type.
 */
package com.didi.bike.ebike.data.login;

import com.didi.bike.ammox.biz.kop.ApiAnnotation;
import com.didi.bike.ammox.biz.kop.Request;

@ApiAnnotation(a = "bh.u.p.certInfo", b = "1.0.0", c = "ebike")
public class CertInfoReq implements Request<CertInfo> {
}
