package com.didi.bike.ebike.data.unlock;

import com.didi.bike.ammox.biz.kop.Request;

/**
 * 申请人脸识别会话: asks for a face-recognition session before unlocking, answered as
 * {@link FaceSessionInfo}; its faceSessionId goes to the face SDK and then to
 * {@link CheckFaceIdentityReq}. It carries no parameters.
 * The API name is not in the tree yet: the request carries no ApiAnnotation until it is known.
 */
public class ApplySessionIdReq implements Request<FaceSessionInfo> {
}
