/*
 * Delegates every file chooser parameter and both helper methods to the wrapped IFileChooserParams
 * without change. createIntent supplies the intent to start, and parseResult turns that activity's
 * result code and data into URIs. Each returns null exactly when the delegate does.
 */
package com.didi.onehybrid.api.wrapper

import android.content.Intent
import android.net.Uri

class FileChooserParamsWrapper(private val delegate: IFileChooserParams) : IFileChooserParams {
    override val originEntity: Any
        get() = delegate.originEntity

    override val isCaptureEnabled: Boolean
        get() = delegate.isCaptureEnabled

    override val acceptTypes: Array<String>?
        get() = delegate.acceptTypes

    override val title: CharSequence?
        get() = delegate.title

    override val mode: Int
        get() = delegate.mode

    override val filenameHint: String?
        get() = delegate.filenameHint

    override fun parseResult(resultCode: Int, data: Intent?): Array<Uri>? =
        delegate.parseResult(resultCode, data)

    override fun createIntent(): Intent? = delegate.createIntent()
}
