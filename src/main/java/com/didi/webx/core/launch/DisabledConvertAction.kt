/*
 * Callback-shaped action that marks a ConvertResult as disabled in place, setting code -3 and a
 * fixed error message.
 */
package com.didi.webx.core.launch

import com.didi.webx.entity.ConvertResult

/**
 * 关闭webx所有功能
 *
 */
internal object DisabledConvertAction : (ConvertResult) -> Unit {

    override fun invoke(result: ConvertResult) {
       result.markDisabled()
    }

    private fun ConvertResult.markDisabled() = apply {
        code = -3
        errorMsg = "apollo已关闭webx所有功能"
    }

}
