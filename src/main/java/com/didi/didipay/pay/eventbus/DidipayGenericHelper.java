/*
 * Uses reflection to find the concrete class bound to one type parameter of a generic base type.
 * The public method checks the class's own generic superclass first and then its generic
 * interfaces. If neither is a parameterized form of the base, it climbs to a parent assignable to
 * that base and repeats. For example, with class Foo extends Base<String>, Base as the top type
 * and index 0, the first check returns String.class.
 */
package com.didi.didipay.pay.eventbus;

import java.lang.reflect.ParameterizedType;
import java.lang.reflect.Type;

public class DidipayGenericHelper {

    public static Class<? extends Object> getGenericTypeArgument(Class clazz, Class topClazz, int index) {
        // getGenericSuperclass() is null for interfaces and Object; the varargs array then holds
        // null, which fails the instanceof test and is skipped.
        Class<? extends Object> actualTypeArgument = getSupperGenericType(topClazz, index, clazz.getGenericSuperclass());
        if (actualTypeArgument != null) {
            return actualTypeArgument;
        }
        actualTypeArgument = getSupperGenericType(topClazz, index, clazz.getGenericInterfaces());
        if (actualTypeArgument != null) {
            return actualTypeArgument;
        }
        // The walk needs clazz to reach a parameterized subtype of topClazz; if getParentTypeClass
        // returns null, the next round calls methods on null.
        return getGenericTypeArgument(getParentTypeClass(clazz, topClazz), topClazz, index);
    }

    private static Class<? extends Object> getParentTypeClass(Class clazz, Class topClazz) {
        Class<?> superClass = null;
        if (clazz != null) {
            superClass = clazz.getSuperclass();
        }
        // A superclass assignable to topClazz is preferred over any interface; if there is none,
        // the first matching interface in declaration order is used.
        if (superClass != null && topClazz.isAssignableFrom(superClass)) {
            return superClass;
        }

        Class<?>[] interfaces = null;
        if (clazz != null) {
            interfaces = clazz.getInterfaces();
        }
        int interfaceNum = 0;
        if (interfaces != null) {
            interfaceNum = interfaces.length;
        }
        for (int i = 0; i < interfaceNum; i++) {
            if (topClazz.isAssignableFrom(interfaces[i])) {
                return interfaces[i];
            }
        }
        return null;
    }

    private static Class getSupperGenericType(Class topClazz, int index, Type... superClzes) {
        Type superClass;

        int superClassNum = 0;
        if (superClzes != null) {
            superClassNum = superClzes.length;
        }

        for (int i = 0; i < superClassNum; i++) {
            superClass = superClzes[i];
            if (!(superClass instanceof ParameterizedType)) continue; //不是泛型类
            ParameterizedType pt = (ParameterizedType) superClass;
            if (!(pt.getRawType() instanceof Class)) continue; //不是泛型类
            Class rawTypeClass = (Class) pt.getRawType();
            // The first parameterized type whose raw type fits topClazz decides the result, and
            // later entries are not checked even when this one yields null.
            if (!topClazz.isAssignableFrom(rawTypeClass)) continue;
            Type[] actualTypeArguments = pt.getActualTypeArguments();
            // A type variable such as T, or a nested form such as List<String>, is not a Class, so
            // this gives null and the caller climbs one level.
            if (index < actualTypeArguments.length && index >= 0 && actualTypeArguments[index] instanceof Class) {
                return (Class) actualTypeArguments[index];
            } else {
                return null;
            }
        }
        return null;
    }

}
