package com.didi.bike.ammox.biz.kop;

import java.util.Map;

/**
 * Dynamic api request
 */
public interface DynamicRequest<Result> extends Request {
    /**
     * Gives the API metadata when the request class has no KopApi annotation.
     */
    KopApi getApiInfo();

    Map<String, Object> getParams();
}
