/*
 * Callback taking a target string and any number of nullable values.
 */
package com.didi.onehybrid.container

interface UpdateUIHandler {
    fun updateUI(target: String, vararg value: Any?)
}
