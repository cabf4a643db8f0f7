/*
 * Declares a FunctionItem that keeps a settings supervisor, runtime info and a fixed name label;
 * its companion object is empty.
 */
package com.didi.onehybrid.business.function.cache

import com.didi.onehybrid.business.supervisor.FusionSettingSupervisor
import com.didi.onehybrid.business.function.FunctionItem
import com.didi.onehybrid.devmode.FusionRuntimeInfo

class ResourceCacheItem(private val context: FusionSettingSupervisor,
                        private val fusionRuntimeInfo: FusionRuntimeInfo) : FunctionItem() {


    private val name = "ResourceCacheItem"

    companion object {

    }

}
