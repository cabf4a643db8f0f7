/*
 * Base class for region offline bundle settings. Phone, app key and hybrid URL are fixed to empty
 * strings and city ID to -1. The inherited isOfflineOpen() is kept, and all of these are final so
 * subclasses cannot change them.
 */
package com.didi.onehybrid.business.setting

import com.didi.onehybrid.OfflineBundleSetting

/**
 * 划分区域，防止未经允许，业务方随意修改全局配置而没有被发现的风险
 * 无特殊情况，请直接使用 FusionEngine.getSettingEngine() 里面的配置项
 */
abstract class RegionOfflineBundleSetting : OfflineBundleSetting() {

    final override fun phone(): String {
        return ""
    }

    final override fun isOfflineOpen(): Boolean {
        return super.isOfflineOpen()
    }

    final override fun cityId(): Int {
        return -1
    }

    final override fun appKey(): String {
        return ""
    }

    final override fun hybridUrl(): String {
        return ""
    }

}
