/*
 * Contract for a view that shows an error for a given code and hides it to return to normal
 * display.
 */
package com.didi.onehybrid.business.function.error

interface IErrorView {
    /**
     * 显示错误
     */
    fun show(code:Int)

    /**
     * 显示正常
     */
    fun hide()
}
