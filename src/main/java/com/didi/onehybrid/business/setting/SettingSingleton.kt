/*
 * HybridInfo with a private constructor; its single instance is created in the companion.
 */
package com.didi.onehybrid.business.setting

import com.didi.onehybrid.api.info.HybridInfo

class SettingSingleton private constructor() : HybridInfo {

    companion object {
        val instance = SettingSingleton()
    }
}
