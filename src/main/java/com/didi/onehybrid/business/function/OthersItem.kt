/*
 * Function item that holds a settings supervisor and runtime info, a retry counter starting at 5
 * and a handled flag starting false. It overrides no chain method, so every event passes on.
 */
package com.didi.onehybrid.business.function

import com.didi.onehybrid.business.supervisor.FusionSettingSupervisor
import com.didi.onehybrid.devmode.FusionRuntimeInfo
import java.util.concurrent.atomic.AtomicBoolean
import java.util.concurrent.atomic.AtomicInteger

class OthersItem (
    private val context: FusionSettingSupervisor,
    private val fusionRuntimeInfo: FusionRuntimeInfo
) : FunctionItem(){
    private val tag = "OthersItem"
    private val retryCount = AtomicInteger(5)
    private val handled = AtomicBoolean(false)
}
