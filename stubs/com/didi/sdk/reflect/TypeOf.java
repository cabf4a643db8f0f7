// Replacement for the SDK's type token (its package came without files): the type argument a
// subclass gives, e.g. List<String> for new TypeOf<List<String>>() {}.
package com.didi.sdk.reflect;

import java.lang.reflect.ParameterizedType;
import java.lang.reflect.Type;

public abstract class TypeOf<T> {

    /** The type argument of the subclass; Object when it gives none. */
    public Type getType() {
        for (Class<?> c = getClass(); c != null && c != TypeOf.class; c = c.getSuperclass()) {
            Type superType = c.getGenericSuperclass();
            if (superType instanceof ParameterizedType
                    && ((ParameterizedType) superType).getRawType() instanceof Class
                    && TypeOf.class.isAssignableFrom((Class<?>) ((ParameterizedType) superType).getRawType())) {
                Type argument = ((ParameterizedType) superType).getActualTypeArguments()[0];
                if (!(argument instanceof java.lang.reflect.TypeVariable)) {
                    return argument;
                }
            }
        }
        return Object.class;
    }
}
