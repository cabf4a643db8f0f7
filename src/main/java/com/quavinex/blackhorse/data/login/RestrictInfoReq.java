/*
 * Request for "bh.u.p.getRestrictedInfo" with no fields; only the annotation identifies it, and
 * RestrictInfo is its declared Request type.
 */
package com.quavinex.blackhorse.data.login;

import com.didi.bike.ammox.biz.kop.KopApi;
import com.didi.bike.ammox.biz.kop.Request;

@KopApi(api = "bh.u.p.getRestrictedInfo",
        product = "ebike",
        version = "1.0.0")
public class RestrictInfoReq implements Request<RestrictInfo> {
}
