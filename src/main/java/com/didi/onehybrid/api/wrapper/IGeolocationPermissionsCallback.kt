/*
 * Callback that receives an origin together with allow and retain flags.
 */
package com.didi.onehybrid.api.wrapper

interface IGeolocationPermissionsCallback : IOrigin {
    fun invoke(origin: String?, allow: Boolean, retain: Boolean)
}
