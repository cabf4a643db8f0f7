package com.didichuxing.bigdata.dp.locsdk;

import java.lang.reflect.ParameterizedType;
import java.lang.reflect.Type;

/**
 * Base of a location source that hands on locations of type T: processLocation takes what the
 * system gave and returns it as T, or null when it is not a T.
 */
public abstract class LocBizWraper<T> {

    private final Class<?> mType;

    protected LocBizWraper() {
        Type type = getClass().getGenericSuperclass();
        Class<?> c = Object.class;
        if (type instanceof ParameterizedType) {
            Type arg = ((ParameterizedType) type).getActualTypeArguments()[0];
            if (arg instanceof Class) {
                c = (Class<?>) arg;
            }
        }
        mType = c;
    }

    @SuppressWarnings("unchecked")
    protected T processLocation(Object raw) {
        return mType.isInstance(raw) ? (T) raw : null;
    }
}
