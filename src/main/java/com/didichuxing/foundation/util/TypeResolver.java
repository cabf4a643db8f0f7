package com.didichuxing.foundation.util;

import java.lang.reflect.ParameterizedType;
import java.lang.reflect.Type;

/**
 * The type argument an object's class gives its generic supertype or interface, e.g. Foo for an
 * object of {@code class X implements Listener<Foo>}: the first one found walking up from the
 * object's class, its interfaces before its superclass.
 */
public final class TypeResolver {

    private TypeResolver() {
    }

    /** The first type argument; null when the class gives none. */
    public static Type resolveType(Object object) {
        if (object == null) {
            return null;
        }
        for (Class<?> clazz = object.getClass(); clazz != null && clazz != Object.class; clazz = clazz.getSuperclass()) {
            for (Type type : clazz.getGenericInterfaces()) {
                Type argument = firstArgument(type);
                if (argument != null) {
                    return argument;
                }
            }
            Type argument = firstArgument(clazz.getGenericSuperclass());
            if (argument != null) {
                return argument;
            }
        }
        return null;
    }

    /** The first type argument as a class (the raw class of a generic one); null when none. */
    public static Class<?> getGenericTypeParameter(Object object) {
        Type type = resolveType(object);
        if (type instanceof Class) {
            return (Class<?>) type;
        }
        if (type instanceof ParameterizedType) {
            return (Class<?>) ((ParameterizedType) type).getRawType();
        }
        return null;
    }

    public static Class<?> resolve(Object object) {
        return getGenericTypeParameter(object);
    }

    private static Type firstArgument(Type type) {
        if (type instanceof ParameterizedType) {
            Type[] arguments = ((ParameterizedType) type).getActualTypeArguments();
            if (arguments.length > 0 && !(arguments[0] instanceof java.lang.reflect.TypeVariable)) {
                return arguments[0];
            }
        }
        return null;
    }
}
