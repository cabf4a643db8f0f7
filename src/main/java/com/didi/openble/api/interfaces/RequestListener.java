/*
 * Request timing hooks keyed by command tag; the success and failure calls carry the elapsed cost
 * time.
 */
package com.didi.openble.api.interfaces;

public interface RequestListener {
    void onRequestStart(String cmdTag);

    void onRequestSuccess(String cmdTag, long costTime);

    void onRequestFailure(String cmdTag, long costTime, int errCode, String errMsg);
}
