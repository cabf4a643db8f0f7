package com.didi.bike.ebike.data.unlock;

import com.didi.bike.ammox.biz.kop.KopApi;
import com.didi.bike.ammox.biz.kop.Request;

/**
 * 申请人脸识别会话: asks for a face-recognition session before unlocking, answered as
 * {@link FaceSessionInfo}; its faceSessionId goes to the face SDK and then to
 * {@link CheckFaceIdentityReq}. It carries no parameters.
 * The API name is inferred (no source names it): from the class name and the form of
 * CheckFaceIdentityReq (hm.u.checkFaceIdentity), which the session goes to.
 */
@KopApi(api = "hm.u.applySessionId", version = "1.0.0", product = "ebike")
public class ApplySessionIdReq implements Request<FaceSessionInfo> {
}
