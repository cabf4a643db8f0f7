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

    default Map<String, Object> getExtraParam() {
        return getParams();
    }

    /**
     * The request's KopApi in the form of the ApiAnnotation that other requests carry on their
     * class; null when the request gives no KopApi.
     */
    default ApiAnnotation getBackupApiAnnotation() {
        final KopApi kopApi = getApiInfo();
        if (kopApi == null) {
            return null;
        }
        return ApiAnnotation.Values.of(kopApi);
    }
}
