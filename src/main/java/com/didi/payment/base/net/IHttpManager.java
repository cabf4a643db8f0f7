package com.didi.payment.base.net;

import android.content.Context;

import java.util.Map;

/**
 * Every request method reports asynchronously through its callback rather than returning a result.
 */
public interface IHttpManager {

    /**
     * 初始化请求参数
     * @param context
     * @param httpConfig
     */
    void init(Context context, HttpConfig httpConfig);

    /**
     * get请求
     * @param url 地址
     * @param headParams 头部参数
     * @param api url参数
     * @param httpCallback 回调
     */
    void get(String url, Map<String, String> headParams, Map<String, Object> api, HttpCallback httpCallback);

    /**
     * get请求 / 返回的数据是String类型。
     * @param url 地址
     * @param headParams 头部参数
     * @param api url参数
     * @param httpCallback 回调
     */
    void getRaw(String url, Map<String, String> headParams, Map<String, Object> api, HttpCallback httpCallback);

    /**
     * post请求
     * @param url 地址
     * @param headParams  头部参数
     * @param api body参数
     * @param httpCallback 回调
     */
    void post(String url, Map<String, String> headParams, Map<String, Object> api, HttpCallback httpCallback);

    /**
     * post请求
     * @param url 地址
     * @param headParams  头部参数
     * @param queryParams url参数
     * @param bodyParams body参数
     * @param httpCallback 回调
     */
    void post(String url, Map<String, String> headParams, Map<String, Object> queryParams, Map<String, Object> bodyParams, HttpCallback httpCallback);

    /**
     * 文件下载
     * @param url 下载地址
     * @param fileDir 文件存放地址
     * @param downCallback 回调
     */
    void download(String url, String fileDir, DownCallback downCallback);

}
