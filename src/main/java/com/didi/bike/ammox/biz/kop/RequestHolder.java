package com.didi.bike.ammox.biz.kop;

import android.content.Context;

import com.didi.bike.utils.handler.MainThreadHandler;

/**
 * 网络请求体，包含数据上下文、请求回调等。
 */
public class RequestHolder<T> {
    //原始上下文
    public Context context;
    //请求的 API 名称
    public String api;
    //请求的业务产品线
    public String product;
    //返回数据的模型
    public Class<T> resultType;
    //具体请求回调
    public KopCallback<T> callback;
    //用于投递回调的线程封装类
    public MainThreadHandler statsCollector;
    //降级策略
    public DowngradePolicy downgradePolicy;
}
