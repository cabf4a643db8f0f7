/*
 * Supplies one shared AppRuntimeInfoDelegate; the private constructor makes INSTANCE the only
 * instance, and no members are overridden.
 */
package com.didi.onehybrid.business.defaultimpl

import com.didi.onehybrid.api.delegate.AppRuntimeInfoDelegate

/**
 * Desc:默认运行时参数信息处理
 *
 */
class DefaultAppRuntimeInfoDelegate private constructor(): AppRuntimeInfoDelegate {
    companion object {
        @JvmStatic
        val INSTANCE: DefaultAppRuntimeInfoDelegate = DefaultAppRuntimeInfoDelegate()
    }
}
