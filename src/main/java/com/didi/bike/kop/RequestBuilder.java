package com.didi.bike.kop;

import android.content.Context;
import android.util.Pair;

import com.didi.bike.kop.anno.ApiAnnotation;
import com.didi.bike.services.env.HostProvider;

import java.util.List;

/**
 * 接口请求参数构造器
 */
public interface RequestBuilder {

    /**
     * 解析{@link Request}，并将{@link Request}内部参数赋值
     *
     * @param context 上下文
     * @param annotation 接口注解
     * @param request 请求
     */
    void apply(Context context, ApiAnnotation annotation, Request request);

    /**
     * Called after apply, which fills the builder from the request.
     */
    String buildUrl(HostProvider hostProvider);

    /**
     * Called after apply; may throw when reflecting over request fields.
     */
    String buildBody() throws IllegalAccessException;

    List<Pair<String, String>> buildHeaders();
}
