/*
 * UpdateUIHandler that ignores every update request, whatever the target and values.
 */
package com.didi.onehybrid.business.defaultimpl

import com.didi.onehybrid.container.UpdateUIHandler

class DefaultUpdateUIHandler : UpdateUIHandler {
    override fun updateUI(target: String, vararg value: Any?) {
        //do nothing
    }
}
