/*
 * Reacts to push connection results. Code 0 is ignored, and any other code is first shown through
 * MessageService. A listed set of codes queues a delayed startPush, and 190 drops pending
 * reconnects and queues a stop. Starts and stops are sent as Handler messages (1 = start, 2 =
 * stop) on the main looper.
 */
package com.quavinex.blackhorse.baseservice.impl.push.client;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;

import com.didi.bike.services.ServiceManager;
import com.didi.sdk.push.PushClient;
import com.didi.sdk.push.PushConnResult;
import com.didi.sdk.push.PushConnectionListener;
import com.quavinex.blackhorse.baseservice.message.MessageService;
import com.quavinex.blackhorse.utils.log.Logger;

/**
 * 基于推送回调的长连接处理逻辑，负责重连与断开等操作
 */
public class PushReconnectionHandler implements PushConnectionListener {

    private Context context;

    /**
     * Only ever increases here, so after the fifth reconnect every later one waits 5000 ms.
     */
    private int retryCount = 0;

    /**
     * Bound to the main looper, so PushClient start and stop run on the main thread whatever
     * thread reports the connection.
     */
    private Handler handler = new Handler(Looper.getMainLooper()) {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            switch (msg.what) {
                case 1:
                    PushClient.getClient().startPush();
                    break;
                case 2:
                    PushClient.getClient().stopPush();

                    PushClient.getClient().stopPush();

                    break;
            }
        }
    };

    public PushReconnectionHandler(Context context) {
        this.context = context;
    }

    @Override
    public void onConnection(PushConnResult result) {
        int retCode = result.getRetCode();
        Logger.info("PushReConnectionHandler", "onConnection(), code: " + retCode);

        handleConnResult(retCode);
    }

    /**
     * 对不同的长连接状态进行不同的处理
     *
     * @param code
     */
    public void handleConnResult(int code) {
        switch (code) {
            // Success returns before any status message is shown.
            case 0:
                return;
        }

        // 显示长连接状态
        MessageService MessageService = ServiceManager.getInstance().getService(context, MessageService.class);
        if (MessageService != null) {
            MessageService.showMessage("长连接状态：" + code);
        }

        // Codes not listed here are only shown, with no reconnect or stop.
        switch (code) {
            case 100:
            case 110:
            case 120:
            case 140:
            case 150:
            case 160:
            case 170:
            case 180:
            case -20:
            case -19:
            case -18:
            case -11:
            case -10:
            case -9:
                scheduleReconnect();

                break;
            case 190:
                scheduleStop();

                break;
        }
    }

    /**
     * 延迟重连，重试5次起间隔5秒，否则3秒
     */
    private void scheduleReconnect() {
        retryCount++;
        // For example, calls one to four wait 3000 ms, and the fifth call and later ones wait 5000
        // ms.
        int trySecond = retryCount >= 5 ? 5000 : 3000;
        // Each failure queues its own message, so several failures in a row can queue several
        // startPush calls.
        handler.sendEmptyMessageDelayed(1, trySecond);
    }

    /**
     * 断开长链
     */
    private void scheduleStop() {
        // Pending start messages are removed first, so a queued reconnect can't restart the
        // connection after this stop.
        handler.removeMessages(1);
        handler.sendEmptyMessage(2);
    }
}
