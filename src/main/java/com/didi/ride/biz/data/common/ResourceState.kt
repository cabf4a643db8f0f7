/*
 * Pairs an optional value with a loading, success or error state. The companion factories build
 * each subclass, and @JvmOverloads lets Java callers leave out trailing defaulted arguments.
 */
package com.didi.ride.biz.data.common

/**
 * 资源状态
 */
sealed class ResourceState<T>(val data: T?) {

    companion object {
        @JvmStatic
        @JvmOverloads
        fun <T> success(data: T?, code: Int = 0, message: String? = null) : ResourceState<T> {
            return Success(data, code, message)
        }

        @JvmStatic
        @JvmOverloads
        fun <T> error(code: Int, message: String? = null, data: T? = null) : ResourceState<T> {
            return Error(code, message, data)
        }

        @JvmStatic
        @JvmOverloads
        fun <T> loading(data: T? = null) : ResourceState<T> {
            return Loading(data)
        }
    }

    /**
     * There is no isError, so an error is the state where both isLoading and isSuccess are false.
     */
    val isLoading : Boolean get() = this is Loading<T>

    val isSuccess : Boolean get() = this is Success<T>

    class Success<T>(data: T?, val code: Int = 0, val message: String? = null) : ResourceState<T> (data)

    /**
     * Unlike Success, Error requires a code.
     */
    class Error<T>(val code : Int, val message: String?, data: T? = null) : ResourceState<T> (data)

    class Loading<T>(data: T? = null) : ResourceState<T> (data)
}
