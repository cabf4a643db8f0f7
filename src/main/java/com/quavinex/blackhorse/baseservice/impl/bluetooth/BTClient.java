/*
 * Adapts a BTController to the Client interface for lock and unlock commands on a Bluetooth
 * device. Each command packs the device id and key into a Bundle under "did" and "key", starts the
 * matching controller call and relays step results and the final outcome to the single callback
 * given to setCallback. Once the outcome arrives, it disconnects the controller. The callback
 * field is read each time an event fires, so whichever callback is set at that moment receives
 * events from every running command.
 */
package com.quavinex.blackhorse.baseservice.impl.bluetooth;

import android.content.Context;
import android.os.Bundle;

import com.quavinex.blackhorse.baseservice.bluetooth.Callback;
import com.quavinex.blackhorse.baseservice.bluetooth.Client;
import com.quavinex.blackhorse.btcontroller.BTController;
import com.quavinex.blackhorse.btcontroller.StepResultCallback;
import com.quavinex.blackhorse.utils.log.LogHelper;

/**
 * 代理类
 */
public class BTClient implements Client {

    private static final String TAG = "bh-bluetooth";
    private BTController controller;
    /**
     * Shared by all commands. When it is null, events are dropped but the controller still
     * disconnects.
     */
    private Callback callback;

    public BTClient(BTController controller) {
        this.controller = controller;
    }

    @Override
    public void unlock(String bleDeviceId, String bleDeviceKey) {
        Bundle bundle = new Bundle();
        bundle.putString("did", bleDeviceId);
        bundle.putString("key", bleDeviceKey);

        // Step events map straight to onStepResult with true or false. The two terminal callbacks
        // report the outcome and then disconnect.
        controller.unlock(bundle, new StepResultCallback() {
            @Override
            public void onStepSuccess(String step, long time) {
                if (callback != null) {
                    callback.onStepResult(step, time, true);
                }
            }

            @Override
            public void onStepFail(String step, long time) {
                if (callback != null) {
                    callback.onStepResult(step, time, false);
                }
            }

            @Override
            public void onSuccess(Bundle result) {
                if (callback != null) {
                    // Bundle.getInt returns 0 when "error_code" is absent, so a success result
                    // without a code counts as success.
                    int errorCode = result.getInt("error_code");
                    LogHelper.d(TAG, "unlock success");
                    callback.onResult(errorCode == 0, errorCode);
                }
                // This runs outside the null check, so the link closes after every outcome even
                // when no callback is set.
                controller.disconnect();
            }

            @Override
            public void onFail(Bundle result) {
                if (callback != null) {
                    int errorCode = result.getInt("error_code");
                    LogHelper.d(TAG, "unlock fail : " + errorCode);
                    // The fail path always reports failure, even when the result carries no
                    // error code.
                    callback.onResult(false, errorCode);
                }
                controller.disconnect();
            }
        });
    }

    @Override
    public void lock(String bleDeviceId, String bleDeviceKey) {
        Bundle bundle = new Bundle();
        bundle.putString("did", bleDeviceId);
        bundle.putString("key", bleDeviceKey);

        // Same relay as unlock; only the controller method and the log text differ.
        controller.lock(bundle, new StepResultCallback() {
            @Override
            public void onStepSuccess(String step, long time) {
                if (callback != null) {
                    callback.onStepResult(step, time, true);
                }
            }

            @Override
            public void onStepFail(String step, long time) {
                if (callback != null) {
                    callback.onStepResult(step, time, false);
                }
            }

            @Override
            public void onSuccess(Bundle result) {
                if (callback != null) {
                    // A non-zero code delivered through onSuccess is still reported as failure; a
                    // code of 3 gives onResult(false, 3).
                    int errorCode = result.getInt("error_code");
                    LogHelper.d(TAG, "lock success");
                    callback.onResult(errorCode == 0, errorCode);
                }
                controller.disconnect();
            }

            @Override
            public void onFail(Bundle result) {
                if (callback != null) {
                    int errorCode = result.getInt("error_code");
                    LogHelper.d(TAG, "lock fail : " + errorCode);
                    callback.onResult(false, errorCode);
                }
                controller.disconnect();
            }
        });
    }

    @Override
    public void tempLock(String bleDeviceId, String bleDeviceKey) {
        Bundle bundle = new Bundle();
        bundle.putString("did", bleDeviceId);
        bundle.putString("key", bleDeviceKey);

        // Mirrors lock but uses the controller's tempLock, and results are handled the same way.
        controller.tempLock(bundle, new StepResultCallback() {
            @Override
            public void onStepSuccess(String step, long time) {
                if (callback != null) {
                    callback.onStepResult(step, time, true);
                }
            }

            @Override
            public void onStepFail(String step, long time) {
                if (callback != null) {
                    callback.onStepResult(step, time, false);
                }
            }

            @Override
            public void onSuccess(Bundle result) {
                if (callback != null) {
                    int errorCode = result.getInt("error_code");
                    LogHelper.d(TAG, "tempLock success");
                    callback.onResult(errorCode == 0, errorCode);
                }
                controller.disconnect();
            }

            @Override
            public void onFail(Bundle result) {
                if (callback != null) {
                    int errorCode = result.getInt("error_code");
                    LogHelper.d(TAG, "tempLock fail : " + errorCode);
                    callback.onResult(false, errorCode);
                }
                controller.disconnect();
            }
        });
    }

    @Override
    public void tempUnlock(String bleDeviceId, String bleDeviceKey) {
        Bundle bundle = new Bundle();
        bundle.putString("did", bleDeviceId);
        bundle.putString("key", bleDeviceKey);

        // Mirrors unlock but uses the controller's tempUnlock, and results are handled the same
        // way.
        controller.tempUnlock(bundle, new StepResultCallback() {
            @Override
            public void onStepSuccess(String step, long time) {
                if (callback != null) {
                    callback.onStepResult(step, time, true);
                }
            }

            @Override
            public void onStepFail(String step, long time) {
                if (callback != null) {
                    callback.onStepResult(step, time, false);
                }
            }

            @Override
            public void onSuccess(Bundle result) {
                if (callback != null) {
                    int errorCode = result.getInt("error_code");
                    LogHelper.d(TAG, "tempUnlock success");
                    callback.onResult(errorCode == 0, errorCode);
                }
                controller.disconnect();
            }

            @Override
            public void onFail(Bundle result) {
                if (callback != null) {
                    int errorCode = result.getInt("error_code");
                    LogHelper.d(TAG, "tempUnlock fail : " + errorCode);
                    callback.onResult(false, errorCode);
                }
                controller.disconnect();
            }
        });
    }

    @Override
    public void setCallback(Callback callback) {
        // Replaces any earlier callback, so events from commands already running go to the new
        // one.
        this.callback = callback;
    }

    @Override
    public double[] getLocation() {
        return controller.getLocation();
    }

    @Override
    public void preScan(Context context) {
        // The context argument is not passed on to the controller.
        controller.preScan();
    }

}
