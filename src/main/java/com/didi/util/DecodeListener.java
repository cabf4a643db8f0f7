package com.didi.util;

import com.didi.zxing.barcodescanner.SourceData;

/**
 * Told about each frame the decoder tried (when it was done, how long it took, the frame) and
 * when decoding stops. The decoder finds its listeners through the service loader.
 */
public interface DecodeListener {

    void onSuccess(long timestamp, long duration, SourceData sourceData);

    void onFailure(long timestamp, long duration, SourceData sourceData);

    void onStop();
}
