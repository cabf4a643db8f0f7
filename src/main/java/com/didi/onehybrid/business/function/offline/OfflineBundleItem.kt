/*
 * Declares the offline-bundle FunctionItem, which holds a settings supervisor and runtime info.
 */
package com.didi.onehybrid.business.function.offline

import com.didi.onehybrid.business.supervisor.FusionSettingSupervisor
import com.didi.onehybrid.business.function.FunctionItem
import com.didi.onehybrid.devmode.FusionRuntimeInfo

/**
 * 离线包模块
 */
class OfflineBundleItem(
        private val context: FusionSettingSupervisor,
        private val fusionRuntimeInfo: FusionRuntimeInfo
) : FunctionItem() {
    private val name = "OfflineBundleItem"
    /**
     * MIME type label for HTML content, fixed as "text/html".
     */
    private val mimeType = "text/html"

}
