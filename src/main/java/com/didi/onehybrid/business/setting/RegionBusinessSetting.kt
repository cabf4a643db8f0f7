/*
 * Base class for region business settings. It keeps the inherited refreshAppLocale behaviour and
 * makes it final, so subclasses cannot replace it.
 */
package com.didi.onehybrid.business.setting

import android.content.Context
import com.didi.onehybrid.FusionBusinessSetting

/**
 * 划分区域，防止未经允许，业务方随意修改全局配置而没有被发现的风险
 * 无特殊情况，请直接使用 FusionEngine.getSettingEngine() 里面的配置项
 */
abstract class RegionBusinessSetting : FusionBusinessSetting() {

    final override fun refreshAppLocale(context: Context) {
        super.refreshAppLocale(context)
    }

}
