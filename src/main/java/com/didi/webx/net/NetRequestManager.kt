/*
 * Runs a caller-supplied blocking request on the IO dispatcher and wraps its string response, or
 * any exception it throws, in a Result. The typed doRequest overloads then pass that Result to
 * convert, which parses the string with the shared gson on the Default dispatcher. Failures pass
 * through unchanged, and parse errors or null parse results become failures.
 */
package com.didi.webx.net

import com.google.gson.Gson
import com.google.gson.GsonBuilder
import java.lang.reflect.Type
import kotlin.jvm.javaObjectType
import kotlin.reflect.KClass
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

object NetRequestManager {

    /**
     * Mutable, so assigning a new instance changes parsing for every later convert call.
     */
    var gson: Gson = GsonBuilder().apply {
        registerTypeAdapterFactory(GsonTypeAdapterFactory())
    }.create()

    suspend fun doRequest(block: (HashMap<String, Any>) -> String): Result<String> {
        return withContext(Dispatchers.IO) {
            try {
                // The block gets a fresh empty map on each call, and its returned string becomes
                // the success value.
                Result.success(block(hashMapOf<String, Any>()))
            } catch (ex: Throwable) {
                Result.failure(ex)
            }
        }
    }

    suspend fun <T: Any> doRequest(klass: KClass<T>, block: (HashMap<String, Any>) -> String): Result<T> {
        return convert(doRequest(block), klass)
    }

    suspend fun <T> doRequest(type: Type, block: (HashMap<String, Any>) -> String): Result<T> {
        return convert(doRequest(block), type)
    }

    suspend fun <T : Any> convert(result: Result<String>, klass: KClass<T>): Result<T> {
        // javaObjectType maps primitives to boxed classes, so Int::class becomes java.lang.Integer
        // rather than int.
        return convert(result, klass.javaObjectType)
    }

    suspend fun <T> convert(result: Result<String>, javaClass: Class<T>): Result<T> {
        // Failures return early with the same exception and never switch dispatchers.
        if (result.isFailure){
            return Result.failure(result.exceptionOrNull()!!)
        }
        return withContext(Dispatchers.Default) {
            if (result.isSuccess) {
                try {
                    // A null parse result is reported as a failure
                    Result.success(gson.fromJson(result.getOrThrow(), javaClass)
                        ?: throw TypeCastException("null cannot be cast to non-null type T"))
                } catch (t: Throwable) {
                    Result.failure(t)
                }
            } else {
                Result.failure(result.exceptionOrNull()!!)
            }
        }
    }

    /**
     * Takes a Type instead of a Class, so generic targets such as genericTypeToken results keep
     * their type arguments.
     */
    suspend fun <T> convert(result: Result<String>, type: Type): Result<T> {
        if (result.isFailure){
            return Result.failure(result.exceptionOrNull()!!)
        }
        return withContext(Dispatchers.Default) {
            if (result.isSuccess) {
                try {
                    // A null parse result is reported as a failure
                    Result.success(gson.fromJson<T>(result.getOrThrow(), type)
                        ?: throw TypeCastException("null cannot be cast to non-null type T"))
                } catch (t: Throwable) {
                    Result.failure(t)
                }
            } else {
                Result.failure(result.exceptionOrNull()!!)
            }
        }
    }
}
