/*
 * Finds the concrete class that a subclass supplies for a type parameter of a given generic base
 * class or interface. getGenericTypeArgument checks the class's own parameterized superclass and
 * interfaces through getSupperGenericType. If neither answers, it climbs to the parent chosen by
 * getParentTypeClass and repeats until the parent chain runs out.
 */
package com.didi.onecar.utils;

import java.lang.reflect.ParameterizedType;
import java.lang.reflect.Type;

public class GenericHelper {

    /**
     * 获取传入的类里的泛型类参数
     * @param templateClazz 需要被获取泛型类型的模板类
     * @param paramsBaseClazz 声明泛型参数的父类型, eg:A B，A extend B
     *                        则paramsBaseClazz传入B，用于限定带泛型的父类型在B及其子类
     * @param paramsIndex 泛型在模板类中的位置
     * @return 泛型参数的具体类
     */

    public static Class<?> getGenericTypeArgument(Class templateClazz, Class paramsBaseClazz,
                                                  int paramsIndex) {
        if (templateClazz == null) {
            return null;
        }
        // 先查找直接父类的泛型参数
        Class<?> paramArgument = getSupperGenericType(paramsBaseClazz, paramsIndex,
                templateClazz.getGenericSuperclass());
        if (paramArgument != null) {
            return paramArgument;
        }
        // 再查找直接实现的接口
        paramArgument = getSupperGenericType(paramsBaseClazz, paramsIndex,
                templateClazz.getGenericInterfaces());
        if (paramArgument != null) {
            return paramArgument;
        }
        // Example: with Base<T>, Mid extends Base<String> and Foo extends Mid, asking Foo for
        // index 0 finds no parameterized supertype on Foo, so it climbs to Mid and returns String.
        // The recursion ends with null once getParentTypeClass finds no parent assignable to
        // paramsBaseClazz.
        return getGenericTypeArgument(getParentTypeClass(templateClazz, paramsBaseClazz),
                paramsBaseClazz, paramsIndex);
    }

    /**
     * 获取传入类的父类
     * @param clazz 需要被获取父类的类
     * @param paramsBaseClazz 需要匹配父类，需要被限定的父类类型
     * @return 合格的父类
     */
    private static Class<?> getParentTypeClass(Class clazz, Class paramsBaseClazz) {
        // 调用父类
        Class parent = clazz != null ? clazz.getSuperclass() : null;
        // The superclass is preferred. An interface is tried only when the superclass is missing
        // or is not a subtype of paramsBaseClazz, and the first matching interface wins.
        if (parent != null && paramsBaseClazz.isAssignableFrom(parent)) {
            return parent;
        }
        // 无法获取父类，去获取父接口
        Class[] intefaces = clazz != null ? clazz.getInterfaces() : null;
        for (int i = 0, len = intefaces != null ? intefaces.length : 0; i < len; i++) {
            if (paramsBaseClazz.isAssignableFrom(intefaces[i])) {
                return intefaces[i];
            }
        }
        return null;
    }

    /**
     * 获取带泛型变量传的父类或继承的接口
     * @param paramsBaseClazz 父类或接口声明的泛型变量的基类
     * @param paramsIndex 泛型在模板类中的位置
     * @param types 父类或接口，存在一个或者多个
     * @return 合格的泛型变量基类
     */
    private static Class getSupperGenericType(Class paramsBaseClazz,
                                              int paramsIndex,
                                              Type... types) {
        for (int i = 0, len = types != null ? types.length : 0; i < len; i++) {
            if (types[i] instanceof ParameterizedType) {
                ParameterizedType pType = (ParameterizedType) types[i];
                if (pType.getRawType() instanceof Class) {
                    Class rawClazz = (Class) pType.getRawType();
                    // The first parameterized supertype whose raw type is paramsBaseClazz or a
                    // subtype of it decides the answer, and later entries are not checked.
                    // paramsIndex is applied to that supertype's own type arguments.
                    if (paramsBaseClazz.isAssignableFrom(rawClazz)) {
                        Type[] params = pType.getActualTypeArguments();
                        if (paramsIndex >= params.length || paramsIndex < 0) {
                            return null;
                        }
                        // A type variable, a wildcard or a nested parameterized argument such as
                        // List<String> is not a Class, so it yields null.
                        if (params[paramsIndex] instanceof Class) {
                            return (Class<?>) params[paramsIndex];
                        }
                        return null;
                    }
                }
            }
        }
        return null;
    }

}
