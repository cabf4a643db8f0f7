package com.didi.bike.ammox.biz.kop;

import android.content.Context;
import android.util.Pair;

import com.didi.bike.ammox.biz.env.EnvConfig;

import java.util.List;

/**
 * Builds URL, body and headers of a {@link KopApi} request for one product; init must run first.
 * Registered by product name (ServiceInfo name); a product without one is sent by the KopService.
 */
public interface RequestAccess<T> {

    void init(Context context, KopApi kopApi, Request<T> request);

    String getUrl(EnvConfig envConfig);

    String getBody() throws IllegalAccessException;

    List<Pair<String, String>> getHeaders();
}
