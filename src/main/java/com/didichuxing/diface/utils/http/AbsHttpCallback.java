package com.didichuxing.diface.utils.http;

/**
 * The face module's request callback: the parsed result when the API answered 200, otherwise an error
 * code (1 network, 2 server, see HttpUtils) and message.
 */
public abstract class AbsHttpCallback<T> {
    public abstract void onSuccess(T result);

    public abstract void onFailed(int code, String msg);
}
