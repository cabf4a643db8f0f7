/*
 * Sends a download's opening GET on one lazily built OkHttp client and returns the raw response
 * for the caller to read.
 */
package com.didi.sdk.download.util;

import com.squareup.okhttp.OkHttpClient;
import com.squareup.okhttp.Protocol;
import com.squareup.okhttp.Request;
import com.squareup.okhttp.Response;

import java.io.IOException;
import java.util.Collections;
import java.util.concurrent.TimeUnit;

/**
 * 下载前的首个请求：取得文件大小、文件名与响应码。重定向不自动跟随，由 Downloader 处理 Location。
 */
public class HttpRequester {

    private static OkHttpClient client;

    /**
     * Synchronized so two first calls can't build two clients. Redirects are off, so a 3xx comes
     * back as is, with its Location header.
     */
    private static synchronized OkHttpClient client() {
        if (client == null) {
            client = new OkHttpClient();
            client.setProtocols(Collections.singletonList(Protocol.HTTP_1_1));
            client.setFollowRedirects(false);
            client.setConnectTimeout(15, TimeUnit.SECONDS);
            client.setReadTimeout(30, TimeUnit.SECONDS);
        }
        return client;
    }

    public static Response request(String url) throws IOException {
        Request request = new Request.Builder()
                .url(url)
                .addHeader("Accept", "*/*")
                .addHeader("Accept-Language", "zh-CN")
                .addHeader("Referer", url)
                .addHeader("Charset", "UTF-8")
                .addHeader("Connection", "Keep-Alive")
                .build();
        // Runs on the calling thread and blocks up to 15 s to connect and 30 s per read; a network
        // failure throws IOException.
        return client().newCall(request).execute();
    }
}
