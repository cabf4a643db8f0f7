package com.didi.bike.ammox.biz.face;

import com.didi.bike.ammox.AmmoxService;

/**
 * 人脸识别能力
 */
public interface FaceService extends AmmoxService {

    /**
     * 认证
     */
    void verify(int bizCode, String url, FaceCallback callback);

    /**
     * 认证
     */
    void verify(String url, FaceCallback callback);

    /**
     * 认证: runs the face check on the face session id that the server gave
     */
    void start(int bizCode, String sessionId, FaceCallback callback);

    /**
     * 认证, with the default business code
     */
    void start(String sessionId, FaceCallback callback);
}
