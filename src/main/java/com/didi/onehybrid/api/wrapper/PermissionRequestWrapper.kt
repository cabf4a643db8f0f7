/*
 * Forwards the origin, the requested resources, grant and deny to the wrapped IPermissionRequest;
 * grant passes on whatever resource array it receives, including null.
 */
package com.didi.onehybrid.api.wrapper

import android.net.Uri

class PermissionRequestWrapper(private val delegate: IPermissionRequest) : IPermissionRequest {
    override val originEntity: Any get() = delegate.originEntity

    override val origin: Uri? get() = delegate.origin

    override val resources: Array<String>? get() = delegate.resources

    override fun grant(resources: Array<String>?) = delegate.grant(resources)

    override fun deny() = delegate.deny()
}
