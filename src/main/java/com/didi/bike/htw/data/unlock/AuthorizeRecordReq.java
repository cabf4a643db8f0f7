package com.didi.bike.htw.data.unlock;

import com.didi.bike.ammox.biz.kop.ApiAnnotation;
import com.didi.bike.ammox.biz.kop.Request;

/**
 * Records that the user accepted the user agreement: the agreement call that
 * data.cert.UserConfirmationAcceptReq names. The answer has no body (UnlockEmptyBase, as the callers take it).
 */
@ApiAnnotation(api = "htw.u.agreeSafetyProtocol", version = "1.0.0", business = "ofo")
public class AuthorizeRecordReq implements Request<UnlockEmptyBase> {
}
