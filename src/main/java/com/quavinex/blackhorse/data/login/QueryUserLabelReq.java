package com.quavinex.blackhorse.data.login;

import com.didi.bike.ammox.biz.kop.ApiAnnotation;
import com.didi.bike.ammox.biz.kop.Request;

/**
 * Request with no parameters for the user label query; the reply type is UserLabel.
 */
@ApiAnnotation(api = "bh.c.queryUserLabel", apiVersion = "1.0.0", productId = "ebike")
public class QueryUserLabelReq implements Request<UserLabel> {
}
