/*
 * Executable route result; the Callback variant declares no checked exception.
 */
package com.didi.bike.ammox.tech.router;

import android.content.Context;

/**
 * 可执行函数
 */
public interface Callable<V> {

    V call(Context context) throws Exception;

    V call(Context context, Callback callback);

}
