package com.didi.webx.net

import com.google.gson.Gson
import com.google.gson.GsonBuilder
import java.lang.reflect.Type
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

/**
 * Shared Gson with GsonTypeAdapterFactory registered, used for all response parsing.
 */
object JsonConverter {

    var gson: Gson
        private set

    init {
        val builder = GsonBuilder()
        builder.registerTypeAdapterFactory(GsonTypeAdapterFactory()).create()
        gson = builder.create()
    }

    suspend fun <T : Any> executeAs(type: Type, block: (HashMap<String, Any>) -> String): Result<T> =
        execute(block).convert(type)

    /**
     * The block runs on the IO dispatcher and gets a fresh empty map each call; any exception it
     * throws becomes a failed Result instead of propagating.
     */
    suspend fun execute(block: (HashMap<String, Any>) -> String): Result<String> =
        withContext(Dispatchers.IO) {
            kotlin.runCatching {
                block(hashMapOf())
            }
        }

    // A failed result is passed on unchanged; a successful one is parsed as JSON into the given type.
    suspend fun <T : Any> Result<String>.convert(type: Type): Result<T> {
        if (isFailure) {
            // A failure is rewrapped because Result<String> cannot be returned as Result<T>.
            return Result.failure(exceptionOrNull()!!)
        }
        return withContext(Dispatchers.Default) {
            mapCatching {
                gson.fromJson<Any?>(it, type) as T
            }
        }
    }
}
