/*
 * Callback with an origin entity that is told when a custom view has been hidden.
 */
package com.didi.onehybrid.api.wrapper

interface ICustomViewCallback : IOrigin {
    fun onCustomViewHidden()
}
