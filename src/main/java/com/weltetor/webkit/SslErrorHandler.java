package com.weltetor.webkit;

import android.os.Handler;

/**
 * SslErrorHandler使主机应用程序能够对HTTPS通信中的SSL错误做出决定，
 * 其实例被传递给 {@link WebViewClient#onReceivedSslError WebViewClient.onReceivedSslError}。
 * 主机应用程序应调用“proceed”或“cancel”方法。
 */
public class SslErrorHandler extends Handler {
    /**
     * 告诉WebView继续处理连接请求。
     */
    public void proceed() {
    }

    /**
     * 告诉WebView取消当前连接请求。
     */
    public void cancel() {
    }
}
