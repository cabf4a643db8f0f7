package com.tencent.halley.scheduler.accessext.http;

import java.util.Map;

/**
 * Settings for one HTTP request, applied before it goes to HttpAccessClient.doRequest.
 */
public interface HttpAccessRequest {
    /**
     * 取消Request
     */
    void cancel();

    /**
     * 判断是否取消
     */
    boolean isCancel();


    /**
     * 设置自动跳转
     */
    void setIsAutoRedirection(boolean autoRedirection);


    /**
     * 添加Http请求头
     * @param key    Http的KEY
     * @param value  KEY匹配的Value
     */
    void addHttpHeader(String key, String value);


    /**
     * 添加Http请求头，可批量一次添加
     * @param headerMap     Http的KEY - 值对
     */
    void addHttpHeaders(Map headerMap);

    /**
     * 获取Http的请求头
     * @return HttpHeader的一个Map
     */
    Map getHttpHeaders();

    /**
     * 设置是否读取到Buffer中
     * @param is      true是将response读入到Buffer，false是不读入Buffer
     */
    void setIsReadToBuffer(boolean is);

    /**
     * 是否读取到Buffer中
     * @return        true是将response读入到Buffer，false是不读入Buffer
     */
    boolean getIsReadToBuffer();

    /**
     * 设置最大回包数据
     *
     * @param dataSize 最大回包数据大小
     */
    void setMaxResponseDataSize(int dataSize);

    /**
     * 设置最大重试次数
     * @param maxRetryCount 最大重试次数
     */
    void setMaxRetryTimes(int maxRetryCount);

    /**
     * 获取HTTP连接的超时时间
     * @return 毫秒
     */
    int getConnectTimeout();

    /**
     * 设置HTTP连接的超时时间
     * @param timeoutInMilliseconds 毫秒
     */
    void setConnectTimeout(int timeoutInMilliseconds);

    /***
     * 设置是否使用HTTPS
     * @param https 是否使用HTTPS
     */
    public void setHttps(boolean https);


    /**
     * 设置读取的超时时间（毫秒）
     * @param timeoutInMilliseconds
     */
    void setReadTimeout(int timeoutInMilliseconds);

    /**
     * 设置是否进行后台上报
     * @param isReport 上报开关
     */
    void setReport(boolean isReport);

    /**
     * 设置是否使用halley调度
     * @param isUseSchedule 调度开关
     */
    void setUseSchedule(boolean isUseSchedule);

    /**
     * 获取调度开关
     * @return 调度开关
     */
    boolean isUseSchedule();


    /**
     * 获取唯一标识
     * @return key
     */
    String getRequestUniqueKey();
}
