/*
 * Empty request for queryPassengerInfo with encrypted set to false, whose reply is read into
 * PersonalInfoRsp.
 */
package com.quavinex.blackhorse.data.sidemenu;

import com.didi.bike.ammox.biz.kop.KopApi;
import com.didi.bike.ammox.biz.kop.Request;

@KopApi(api = "bh.c.u.queryPassengerInfo", version = "1.0.0", product = "ebike", encrypted = false)
public class PersonalInfoReq implements Request<PersonalInfoRsp> {
}
