/*
 * Forwards the origin entity and the invoke call, with its origin, allow and retain flags,
 * straight to the wrapped callback.
 */
package com.didi.onehybrid.api.wrapper

class GeolocationPermissionsCallbackWrapper(private val delegate: IGeolocationPermissionsCallback) :
    IGeolocationPermissionsCallback {
    override val originEntity: Any
        get() = delegate.originEntity

    override fun invoke(origin: String?, allow: Boolean, retain: Boolean) {
        delegate.invoke(origin, allow, retain)
    }
}
