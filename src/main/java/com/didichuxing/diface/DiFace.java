package com.didichuxing.diface;

import com.didichuxing.diface.core.DiFaceFacade;
import com.didichuxing.diface.core.DiFaceResult;

/**
 * The entry of the face check for the business lines. Stand-in for the face liveness check (a
 * host): DiFaceFacade answers every check with FAILED_SDK_AUTHORIZE.
 */
public class DiFace {

    private DiFace() {
    }

    public static void initialize(DiFaceConfig config) {
        DiFaceFacade.getInstance().initialize(config);
    }

    public static void startFaceRecognition(DiFaceParam param, IDiFaceCallback callback) {
        DiFaceFacade.getInstance().start(param, callback);
    }

    public interface IDiFaceCallback {
        void onResult(DiFaceResult result);
    }
}
