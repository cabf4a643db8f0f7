/*
 * A FunctionItem that loads a comma-separated scheme list from remote configuration once, at
 * construction.
 */
package com.didi.onehybrid.business.function.scheme

import com.didi.onehybrid.business.function.FunctionItem
import com.didi.onehybrid.util.config.remote.RemoteConfig

internal class SchemeItem : FunctionItem() {
    private val name = "SchemeItem"
    private var schemes: Array<String>

    init {
        val schemeRaw = RemoteConfig.getValue(
                "passenger_fusion_scheme_intent", "scheme", ""
        )
        // Uses "" when the key is unset; "a,b" gives ["a","b"], and "" gives one empty entry.
        schemes = schemeRaw.split(",".toRegex()).toTypedArray()
    }

}
