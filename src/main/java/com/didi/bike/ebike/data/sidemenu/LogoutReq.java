/*
 * Declares a logout call with no parameters; the Request type argument ties its reply to
 * LogoutResult.
 */
package com.didi.bike.ebike.data.sidemenu;

import com.didi.bike.ammox.biz.kop.KopApi;
import com.didi.bike.ammox.biz.kop.Request;

@KopApi(api = "bh.u.logout", version = "1.0.0", product = "ebike")
public class LogoutReq implements Request<LogoutResult> {
}
