/*
 * Narrows call(Context) to declare no checked exception; failures surface unchecked.
 */
package com.didi.bike.ammox.tech.router;

import android.content.Context;

public interface NoExceptionCallable<T> extends Callable<T> {

    @Override
    T call(Context context);

}
