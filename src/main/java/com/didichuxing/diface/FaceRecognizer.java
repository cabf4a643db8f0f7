package com.didichuxing.diface;

import com.didichuxing.diface.core.DiFaceResult;

/**
 * The face check as the ride services call it: init once with a config, then start a check and get
 * its DiFaceResult. Hands on to DiFace.
 */
public class FaceRecognizer {

    public interface Callback {
        void onResult(DiFaceResult diFaceResult);
    }

    private FaceRecognizer() {
    }

    public static void init(DiFaceConfig config) {
        DiFace.initialize(config);
    }

    public static void start(DiFaceParam param, final Callback callback) {
        DiFace.startFaceRecognition(param, new DiFace.IDiFaceCallback() {
            @Override
            public void onResult(DiFaceResult result) {
                if (callback != null) {
                    callback.onResult(result);
                }
            }
        });
    }
}
