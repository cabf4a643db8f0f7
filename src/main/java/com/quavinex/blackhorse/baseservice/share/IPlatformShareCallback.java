/*
 * Third-party share outcome: completed, cancelled, or failed with an int error.
 */
package com.quavinex.blackhorse.baseservice.share;

/**
 * 第三方分享回调
 */
public interface IPlatformShareCallback {

    void onComplete();

    void onCancel();

    void onError(int error);
}
