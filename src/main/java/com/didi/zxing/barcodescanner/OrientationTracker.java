/*
 * Reports display rotation changes to a RotationListener: each orientation sensor event rereads
 * the default display's rotation and calls back only when it differs from the last stored value.
 * start() calls stop() first, so starting again replaces the earlier sensor listener and callback.
 * stop() disables the sensor and clears the references, after which events skip the callback.
 */
package com.didi.zxing.barcodescanner;

import android.content.Context;
import android.hardware.SensorManager;
import android.view.OrientationEventListener;
import android.view.WindowManager;

public class OrientationTracker {

    private WindowManager windowManager;
    private OrientationEventListener listener;
    private RotationListener callback;

    private int rotation;

    public OrientationTracker() { }

    public void start(Context context, RotationListener rotationListener) {
        stop();

        Context appContext = context.getApplicationContext();
        this.callback = rotationListener;
        windowManager = (WindowManager) appContext.getSystemService(Context.WINDOW_SERVICE);
        listener = new OrientationEventListener(appContext,
                SensorManager.SENSOR_DELAY_NORMAL) {
            @Override
            public void onOrientationChanged(int i) {
                WindowManager manager = windowManager;
                RotationListener listener = callback;
                if (windowManager != null && listener != null) {
                    int rotation = manager.getDefaultDisplay().getRotation();
                    // The raw sensor angle i is unused; a turn from rotation 0 to 1 fires once,
                    // while further events at rotation 1 fire nothing.
                    if (rotation != OrientationTracker.this.rotation) {
                        OrientationTracker.this.rotation = rotation;
                        listener.onRotationChanged(OrientationTracker.this.rotation);
                    }
                }
            }
        };
        listener.enable();
        // Stored after enabling so the first callback reports a real change rather than the
        // starting rotation.
        rotation = windowManager.getDefaultDisplay().getRotation();
    }

    public void stop() {
        if (listener != null) {
            listener.disable();
        }
        listener = null;
        windowManager = null;
        callback = null;
    }
}
