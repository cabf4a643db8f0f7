/*
 * Extends LicenseManager and declares native entry points for loading a model file, processing a
 * frame into floats, and releasing. The constructor registers a buffering IfxTrackCallbackImpl
 * with the base class, so events raised before setTrackCallback are held and replayed later.
 * Calling a native method before its library is loaded throws UnsatisfiedLinkError.
 */
package com.didi.aoe.qrcode;

import android.content.Context;

import com.didi.aoe.service.IAoeCallback;
import com.didi.ifx.license.LicenseManager;

/**
 * qrocde 4角检测 接入证鉴权
 */
final class Qr4cIfxImpl extends LicenseManager {

    private IfxTrackCallbackImpl trackCallback = new IfxTrackCallbackImpl();

    Qr4cIfxImpl(Context context) {
        super(context);
        registerTrackCallback(trackCallback);
    }

    /**
     * Attaching a non-null callback flushes any track events buffered since construction.
     */
    public void setTrackCallback(IAoeCallback callback) {
        trackCallback.setCallback(callback);
    }

    /**
     * @param model 模型文件路径
     */
    public native int loadModelFromPath(String model, int fold);

    /**
     * 解析
     */
    public native float[] process(byte[] data, int width, int height);

    public native boolean release();
}
