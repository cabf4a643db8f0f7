package com.didi.bike.ammox.tech.photo;

import android.app.Activity;

/**
 * The request of {@link PhotoService#capture(CaptureRequest, com.didi.bike.ammox.Consumer2)}: a
 * {@link PhotoService.PhotoConfig} under the capture names.
 */
public class CaptureRequest extends PhotoService.PhotoConfig {

    public CaptureRequest(Activity activity) {
        super(activity);
    }
}
