/*
 * Callbacks for a request's start, its typed success, a failure reason with an error number, and
 * its finish.
 */
package com.garvilix.prism.tool.realtime.http;

public interface HttpCallback<T> {
    void onStart();

    void onSuccess(T result);

    void onFailed(String reason, int errorno);

    void onFinished();
}
