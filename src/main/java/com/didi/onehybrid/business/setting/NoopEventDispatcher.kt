/*
 * EventDispatcher whose dispatch ignores every target and value.
 */
package com.didi.onehybrid.business.setting

import com.didi.onehybrid.container.EventDispatcher

class NoopEventDispatcher : EventDispatcher {
    override fun dispatch(target: String, vararg value: Any?){}
}
