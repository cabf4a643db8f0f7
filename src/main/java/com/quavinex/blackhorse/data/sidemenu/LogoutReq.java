/*
 * Empty request for the logout call, whose reply type LogoutRsp has no fields either.
 */
package com.quavinex.blackhorse.data.sidemenu;

import com.didi.bike.ammox.biz.kop.KopApi;
import com.didi.bike.ammox.biz.kop.Request;

@KopApi(api = "bh.u.logout", version = "1.0.0", product = "ebike")
public class LogoutReq implements Request<LogoutRsp> {
}
