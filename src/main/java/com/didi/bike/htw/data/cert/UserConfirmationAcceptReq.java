package com.didi.bike.htw.data.cert;

import com.didi.bike.ammox.biz.kop.ApiAnnotation;
import com.didi.bike.ammox.biz.kop.Request;

/**
 * Request to accept the safety protocol.
 */
@ApiAnnotation(api = "htw.u.agreeSafetyProtocol", version = "1.0.0", business = "ofo")
public class UserConfirmationAcceptReq implements Request<Object> {

}
