/*
 * Asks the client to obtain a platform token and turns its answer into the task result. Success
 * finishes and continues, and an error finishes with the client's own code and message.
 * performTask has nothing to check, so all the work happens in sendRequest.
 */
package com.didi.openble.session.task;

import com.didi.openble.callback.ClientCallback;
import com.didi.openble.callback.PlatformTokenCallback;
import com.didi.openble.result.BleResult;
import com.didi.openble.task.AbsBleTask;
import com.didi.openble.util.BleLogger;

/**
 * @Description: 请求平台token
 */
public class PlatformTokenTask extends AbsBleTask {

    private final ClientCallback api;

    public PlatformTokenTask(ClientCallback api) {
        this.api = api;
    }

    @Override
    protected void performTask() {
    }

    @Override
    protected void sendRequest() {
        // onSuccess carries no value, so this task only confirms that the request succeeded and
        // keeps no token itself.
        api.onRequestPlatformToken(new PlatformTokenCallback() {
            @Override
            public void onSuccess() {
                BleLogger.debug("BlePlatformTokenTask", "request platform token success");
                finishAndContinue();
            }

            @Override
            public void onError(int code, String msg) {
                BleLogger.error("BlePlatformTokenTask", "request platform token failure, code: " + code + ", msg: " + msg);
                finishWithError(new BleResult(code, msg));
            }
        });
    }

    @Override
    public String getName() {
        return "platform_token";
    }

}
