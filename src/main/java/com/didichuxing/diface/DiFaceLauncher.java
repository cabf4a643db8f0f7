package com.didichuxing.diface;

/**
 * The face check as the wallet's web pages call it: init once with a config, then recognize and
 * get the DiFaceResult. Hands on to DiFace.
 */
public class DiFaceLauncher {

    public interface ResultCallback extends DiFace.IDiFaceCallback {
    }

    private DiFaceLauncher() {
    }

    public static void init(DiFaceConfig config) {
        DiFace.initialize(config);
    }

    public static void recognize(DiFaceParam param, ResultCallback callback) {
        DiFace.startFaceRecognition(param, callback);
    }
}
