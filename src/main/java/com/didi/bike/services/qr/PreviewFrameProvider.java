/*
 * Provides the camera preview rectangle and receives notice when the camera opens or fails to
 * open.
 */
package com.didi.bike.services.qr;

import android.graphics.Rect;

public interface PreviewFrameProvider {

    void notifyCameraOpen();

    void notifyCameraOpenFail();

    Rect getPreviewFrame();

}
