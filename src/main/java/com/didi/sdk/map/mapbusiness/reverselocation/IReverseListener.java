/*
 * Receives either the parsed ReverseResult on success or the Throwable that ended the lookup.
 */
package com.didi.sdk.map.mapbusiness.reverselocation;

/**
 * 逆地址解析自定义监听器
 */
public interface IReverseListener {

    void onSuccess(ReverseResult reverseResult);

    void onFail(Throwable t);
}
