package com.didi.bike.ammox.biz.kop;

/**
 * Kop request callback
 */
public interface KopCallback<Result> {
    /**
     * Request success
     *
     * @param result result parsed from request result
     */
    void onSuccess(Result result);

    /**
     * Request fail
     */
    void onFailure(int errorCode, String message);
}
