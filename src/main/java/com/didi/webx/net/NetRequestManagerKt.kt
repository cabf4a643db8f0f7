/*
 * Captures a reified type argument, generics included, as a Gson-usable Type.
 */
@file:JvmName("NetRequestManagerKt")

package com.didi.webx.net

import com.google.gson.reflect.TypeToken
import java.lang.reflect.Type

inline fun <reified T> genericTypeToken(): Type {
    return object : TypeToken<T>() {}.type
}
