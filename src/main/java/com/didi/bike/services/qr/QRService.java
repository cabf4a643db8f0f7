/*
 * QR scanning service contract, bound through init to a surface holder and a preview frame
 * provider. It starts and stops scanning, passes results to the listeners that have been added,
 * and switches the flash on or off.
 */
package com.didi.bike.services.qr;

import com.quavinex.blackhorse.baseservice.qr.ResultListener;
import android.view.SurfaceHolder;

import com.didi.bike.services.Service;

public interface QRService extends Service {

    void init(SurfaceHolder surfaceHolder, PreviewFrameProvider frameProvider);

    void addResultListener(ResultListener resultListener);

    void removeResultListener(ResultListener resultListener);

    void start();

    void stop();

    void enableFlash(boolean enable);

    boolean isFlashEnable();

}
