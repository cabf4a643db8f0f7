package com.didi.zxing.barcodescanner.camera;

import com.didi.zxing.barcodescanner.SourceData;

/**
 * Receives the camera's preview frames.
 */
public interface PreviewCallback {

    void onPreview(SourceData sourceData);

    void onPreviewError(Exception e);

    /**
     * @return true to be removed after one frame, false to receive every frame
     */
    boolean oneShot();
}
