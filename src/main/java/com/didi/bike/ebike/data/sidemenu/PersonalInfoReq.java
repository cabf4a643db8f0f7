/*
 * Field-less request with PersonalInfo as its result type.
 */
package com.didi.bike.ebike.data.sidemenu;

import com.didi.bike.ammox.biz.kop.ApiAnnotation;
import com.didi.bike.ammox.biz.kop.Request;

@ApiAnnotation(a = "bh.c.u.queryPassengerInfo", b = "1.0.0", c = "ebike")
public class PersonalInfoReq implements Request<PersonalInfo> {

}
