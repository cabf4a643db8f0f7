/*
 * A FunctionItem built from a settings supervisor. Its companion keeps host and scheme arrays that
 * all instances share, and both start empty.
 */
package com.didi.onehybrid.business.function.host

import com.didi.onehybrid.business.supervisor.FusionSettingSupervisor
import com.didi.onehybrid.business.function.FunctionItem

class HostRuleItem(private val settingSupervisor: FusionSettingSupervisor) : FunctionItem() {

    companion object {
        private var hostList = arrayOf<String>()
        private var schemeList = arrayOf<String>()
    }
}
