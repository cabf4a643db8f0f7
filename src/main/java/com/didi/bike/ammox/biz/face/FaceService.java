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
}
