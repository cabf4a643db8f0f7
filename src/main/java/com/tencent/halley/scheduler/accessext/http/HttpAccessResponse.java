package com.tencent.halley.scheduler.accessext.http;

import java.io.InputStream;

/**
 * Outcome of one request; getRetCode holds one of the HttpAccessConstant codes.
 */
public interface HttpAccessResponse {
    /**
     * 请求是否成功
     * @return 错误码
     */
    int getRetCode();

    /**
     * 获得跳转url
     * @return 跳转后的url
     */
    String getJumpUrl();

    /**
     * 获取请求花费的时间
     */
    int getRequestCostTime();

    /**
     * 获取http的结果
     *
     * @return http结果的字节流
     */
    byte[] getResponseData();

    /**
     * 获取http的结果
     * @return http结果的InputStream，要用closeResponseInputStream关闭
     */
    InputStream getResponseInputStream();

    /**
     * Call this after reading getResponseInputStream so the stream is released.
     */
    void closeResponseInputStream();

    /**
     * 获取http头的某个参数
     */
    String getResponseHeader(String key);

    /**
     *  返回此请求的错误
     */
    Exception getException();

    /**
     * 获取请求实际针对IP
     */
    String getAccessIp();

    /**
     * 获取链接建立花费的时间
     */
    int getConnectTime();

    /**
     * 获取读取花费的时间
     */
    int getReadTime();

    /**
     * 获取请求的重试次数
     */
    int getRetryTimes();

    /**
     * 获取上报信息
     */
    String getReportInfo();

    /**
     * 获取请求
     */
    HttpAccessRequest getRequest();

    /**
     * 请求拥有的标识
     */
    String getAccessKey();

}
