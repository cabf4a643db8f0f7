/*
 * Asks the request delegate for a platform token and ends the task from the delegate's
 * asynchronous answer: success() when it succeeds, or interrupt() with the delegate's own code and
 * message when it fails.
 */
package com.didi.openble.ble.device.task;

import com.didi.openble.ble.constant.BleResult;
import com.didi.openble.ble.interfaces.BleCmdRequestDelegate;
import com.didi.openble.ble.interfaces.BleRequestPlatformTokenResultDelegate;
import com.didi.openble.ble.task.AbsBleTask;
import com.didi.openble.ble.util.BleLogHelper;

public class BlePlatformTokenTask extends AbsBleTask {

    private static final String TAG = "BlePlatformTokenTask";

    private final BleCmdRequestDelegate mRequestDelegate;

    public BlePlatformTokenTask(BleCmdRequestDelegate requestDelegate) {
        mRequestDelegate = requestDelegate;
    }

    /**
     * There is nothing to load or check beforehand, so creation never ends the task early.
     */
    @Override
    protected void onCreate() {

    }

    @Override
    protected void onProcess() {
        // The delegate must be non-null, and nothing completes the task on this path except the
        // two callbacks below.
        mRequestDelegate.onRequestPlatformToken(new BleRequestPlatformTokenResultDelegate() {
            @Override
            public void onSuccess() {
                BleLogHelper.d(TAG, "request platform token success");
                success();
            }

            @Override
            public void onFailure(int code, String msg) {
                BleLogHelper.e(TAG, "request platform token failure, code: " + code + ", msg: " + msg);
                interrupt(new BleResult(code, msg));
            }
        });
    }

    @Override
    public String getName() {
        return "platform_token";
    }
}
