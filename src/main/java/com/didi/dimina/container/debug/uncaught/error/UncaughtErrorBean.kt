package com.didi.dimina.container.debug.uncaught.error

/**
 * des : 错误详情
 */
data class UncaughtErrorBean @JvmOverloads constructor(
    var info: String,
    var stack: String = "",
    //是否是promise 错误 还是 js 报错
    var isPromise: Boolean = false
) {
    /**
     * The text omits the class name and the opening parenthesis but ends with one, so output reads
     * "info='...', stack='...', isPromise=false)". It is not the data-class default format.
     */
    override fun toString(): String {
        return "info='$info', stack='$stack', isPromise=$isPromise)"
    }
}
