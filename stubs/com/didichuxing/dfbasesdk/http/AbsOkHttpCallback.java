// Replacement for the face base SDK's request callbacks (its package came without files): hands answers on for real.
package com.didichuxing.dfbasesdk.http;

/**
 * The callback of the base SDK's direct OkHttp posts ({@link com.didichuxing.dfbasesdk.utils.DFApi}):
 * the answer parsed as T, or an error code and message.
 */
public abstract class AbsOkHttpCallback<T> {

    public abstract void onSuccess(T result);

    public abstract void onFailed(int errCode, String msg);
}
