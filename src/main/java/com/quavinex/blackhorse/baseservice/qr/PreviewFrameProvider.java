/*
 * Supplies preview and screen geometry for scanning and is told whether the camera opened.
 */
package com.quavinex.blackhorse.baseservice.qr;

import android.graphics.Point;
import android.graphics.Rect;

/**
 * 预览区域
 */
public interface PreviewFrameProvider {

    void notifyCameraOpen();

    void notifyCameraOpenFail();

    Rect getPreviewFrame();

    Point getScreenFrame();
}
