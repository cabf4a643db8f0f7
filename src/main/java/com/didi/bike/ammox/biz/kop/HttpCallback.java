/*
 * Result callback for performRequest: typed success, or failure code and message.
 */
package com.didi.bike.ammox.biz.kop;

public interface HttpCallback<Result> {

    void onSuccess(Result result);

    void onFail(int code, String msg);
}
