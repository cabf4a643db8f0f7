package com.weltetor.webkit;

/**
 * Called on the host side when a page starts a download. The host decides how to fetch the file.
 */
public interface DownloadListener {
    /**
     * 当 WebView 检测到一个下载事件时调用的方法。
     *
     * @param url                下载的完整 URL
     * @param userAgent          WebView 的用户代理，由外部下载应用程序使用
     * @param contentDisposition HTTP 响应的内容配置信息（contentDisposition）
     * @param mimetype           将要下载的内容的 MIME 类型
     * @param contentLength     将要下载的文件大小
     */
    void onDownloadStart(String url, String userAgent, String contentDisposition, String mimetype, long contentLength);
}
