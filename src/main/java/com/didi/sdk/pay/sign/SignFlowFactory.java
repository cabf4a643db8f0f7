/*
 * Two static helpers build a SignController for an activity, attach the done and error callbacks,
 * start it and hand it back. They differ only in the first argument passed to startSignWithParams
 * (133 versus 134); the third argument is fixed at 2 in both.
 */
package com.didi.sdk.pay.sign;

import androidx.fragment.app.FragmentActivity;

import com.didi.sdk.pay.sign.controller.SignController;

@Deprecated
public class SignFlowFactory {
    public static SignController createSignController(FragmentActivity activity, int cId, SignController.DoneCallback doneCallback, SignController.ErrorCallback errorCallback) {
        SignController controller = new SignController(activity);
        // Callbacks are attached before starting, so whatever the controller reports after
        // startSignWithParams finds them in place.
        controller.setDoneCallback(doneCallback);
        controller.setErrorCallback(errorCallback);

        controller.startSignWithParams(133, cId, 2);

        return controller;
    }

    /**
     * Same sequence as createSignController except that the first start argument is 134; the
     * returned controller has already been started.
     */
    public static SignController createUnsignController(FragmentActivity activity, int cId, SignController.DoneCallback doneCallback, SignController.ErrorCallback errorCallback) {
        SignController controller = new SignController(activity);
        controller.setDoneCallback(doneCallback);
        controller.setErrorCallback(errorCallback);

        controller.startSignWithParams(134, cId, 2);

        return controller;
    }
}
