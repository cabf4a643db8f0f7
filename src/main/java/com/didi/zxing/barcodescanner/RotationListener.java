/*
 * Callback that receives the new display rotation whenever OrientationTracker sees it change.
 */
package com.didi.zxing.barcodescanner;

public interface RotationListener {

    void onRotationChanged(int rotation);
}
