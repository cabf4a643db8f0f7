/*
 * Native bridge for the qrid model: a license manager that installs its own tracking callback at
 * construction.
 */
package com.didi.aoe.qrcode;

import android.content.Context;

import com.didi.aoe.service.IAoeCallback;
import com.didi.ifx.license.LicenseManager;

class QridIfxImpl extends LicenseManager {

    /**
     * Installed once in the constructor; setCallback only replaces the framework callback it
     * holds.
     */
    private IfxTrackCallbackImpl trackCallback = new IfxTrackCallbackImpl();

    QridIfxImpl(Context context) {
        super(context);
        setIfxTrackCallback(trackCallback);
    }

    public void setCallback(IAoeCallback callback) {
        trackCallback.setCallback(callback);
    }

    /**
     * init treats a return of 0 as a successful load.
     */
    public native int loadModelFromPath(String modelFile, int poolSize);

    public native float[] process(byte[] bytes, int width, int height);

    public native boolean release();

}
