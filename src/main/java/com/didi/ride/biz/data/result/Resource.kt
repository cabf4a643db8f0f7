package com.didi.ride.biz.data.result

/**
 * Sealed, so Loading, Success, Error and Failure are the only kinds.
 */
sealed class Resource<out T>(private val value: T?) {

    fun getValue(): T? {
        return value
    }

    /** The same value as getValue, under the name the observers read it by. */
    fun getData(): T? {
        return value
    }

    fun isLoading(): Boolean {
        return this is Loading<*>
    }

    /**
     * A Failure is neither success nor error: both checks return false for it.
     */
    fun isSuccess(): Boolean {
        return this is Success<*>
    }

    fun isError(): Boolean {
        return this is Error<*>
    }

    /** A request is running; the value, if any, is what was there before. */
    class Loading<out T>(value: T? = null) : Resource<T>(value)

    class Success<out T>(value: T? = null) : Resource<T>(value) {

    }

    class Error<out T>(value: T?, private val code: Int = 0, val message: String? = null) :
        Resource<T>(value) {

    }

    /**
     * Unlike Error, Failure requires a code and exposes its message.
     */
    class Failure<out T>(private val code: Int, val message: String?, value: T? = null) :
        Resource<T>(value) {

    }

    companion object Factory {
        fun <T> loading(value: T? = null): Resource<T> {
            return Loading(value)
        }

        fun <T> success(value: T? = null): Resource<T> {
            return Success(value)
        }

        fun <T> error(code: Int, message: String? = null, value: T? = null): Resource<T> {
            return Error(value, code, message)
        }

        fun <T> createSuccess(value: T? = null): Resource<T> {
            return Success(value)
        }

        fun <T> createError(value: T, code: Int = 0, message: String? = null): Resource<T> {
            return Error(value, code, message)
        }

        fun <T> createFailure(code: Int, message: String? = null, value: T? = null): Resource<T> {
            return Failure(code, message, value)
        }
    }
}
