/*
 * Connects the same way as ConnectTask, but marks the device authorized once its request is
 * queued. It also pulls the request back out of BleManager's queue whenever the task fails or its
 * failure is checked for being ignorable.
 */
package com.didi.openble.session.task;

import com.didi.openble.core.BleManager;
import com.didi.openble.model.ConnectConfig;
import com.didi.openble.result.BleResult;

/**
 * @Description: 直连蓝牙队列
 */
public class DirectConnectTask extends ConnectTask {

    public DirectConnectTask(ConnectConfig params) {
        super(params);
    }

    @Override
    protected void sendRequest() {
        super.sendRequest();
        if (device != null) {
            device.setAuthorized(true);
        }
    }

    @Override
    protected void finishWithError(BleResult error) {
        super.finishWithError(error);
        if (device != null) {
            // 失败时移除连接请求
            BleManager.getInstance().removeCommand(device.getRequest());
        }
    }

    @Override
    protected boolean canIgnoreFailure() {
        if (device != null) {
            // 失败时移除连接请求
            BleManager.getInstance().removeCommand(device.getRequest());
        }
        // Always reports the failure as ignorable, after dequeuing the request.
        return true;
    }

    @Override
    public String getName() {
        return "direct_connect";
    }

}
