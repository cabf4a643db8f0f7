/*
 * Callback-shaped action that marks a ConvertResult as not needing conversion, with code -2 and a
 * fixed message.
 */
package com.didi.webx.core.launch

import com.didi.webx.entity.ConvertResult

internal object NotConvertibleAction : (ConvertResult) -> Unit {

    override fun invoke(result: ConvertResult) {
        result.markNotConvertible()
    }

    private fun ConvertResult.markNotConvertible() = apply {
        code = -2
        errorMsg = "不需要转换，不是端外拉端的url"
    }

}
