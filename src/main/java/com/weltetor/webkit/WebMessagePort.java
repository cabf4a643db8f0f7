/*
 * Abstract message port that posts WebMessage objects, registers a WebMessageCallback for incoming
 * ones, optionally with a Handler choosing the thread, and closes. WebMessageCallback.onMessage is
 * empty by default, so subclasses override it.
 */
package com.weltetor.webkit;

import android.os.Handler;

public abstract class WebMessagePort {
    public static abstract class WebMessageCallback {
        public void onMessage(WebMessagePort port, WebMessage message) {
        }
    }

    public abstract void postMessage(WebMessage message);

    /**
     * 为此端口设置接收消息的回调
     */
    public abstract void setWebMessageCallback(WebMessageCallback callback);

    /**
     * 为此端口设置接收消息的回调
     *
     * @param handler 用于在特定线程上调用回调的Handler实例。
     */
    public abstract void setWebMessageCallback(WebMessageCallback callback,
                                               Handler handler);

    /**
     * 关闭消息端口。
     */
    public abstract void close();
}
