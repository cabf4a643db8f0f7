/*
 * Receives the outcome of a face check through onSuccess or onFailure.
 */
package com.didi.bike.ammox.biz.face;

public interface FaceCallback {

    /**
     * 认证成功
     */
    void onSuccess();

    /**
     * 认证失败
     */
    void onFailure();
}
