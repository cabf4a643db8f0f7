/*
 * Carries a context and the current phone number, plus an optional map and a flag.
 */
package com.didi.unifylogin.listener.pojo

import android.content.Context

data class VerifyCodeParam(
        var context: Context,
        var currentTel: String
) {
    /**
     * Declared outside the constructor, so it is excluded from equals, hashCode and copy.
     */
    var map: Map<String, Any>? = null

    var isSpecialSceneNeedSwitch = false
}
