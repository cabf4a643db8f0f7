/*
 * Declares a FunctionItem that stores a settings supervisor and runtime info, plus a fixed name
 * label.
 */
package com.didi.onehybrid.business.function.cache.resourceintercept

import com.didi.onehybrid.business.supervisor.FusionSettingSupervisor
import com.didi.onehybrid.business.function.FunctionItem
import com.didi.onehybrid.devmode.FusionRuntimeInfo

class ResourceInterceptItem(private val settingSupervisor: FusionSettingSupervisor, private val fusionRuntimeInfo: FusionRuntimeInfo) : FunctionItem() {
    private val name = "ResourceInterceptItem"
}
