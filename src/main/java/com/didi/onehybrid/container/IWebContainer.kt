/*
 * Exposes a container's web view, host activity, UI-update handler and exported module instances
 * by class.
 */
package com.didi.onehybrid.container

import android.app.Activity
import com.didi.onehybrid.api.core.IWebView

interface IWebContainer {
    fun getWebView(): IWebView

    fun getExportModuleInstance(clazz: Class<*>): Any?

    fun getUpdateUIHandler(): UpdateUIHandler

    fun getActivity(): Activity
}
