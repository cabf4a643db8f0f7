/*
 * Permission request that exposes its origin and resources and is answered by grant, with
 * resources, or by deny.
 */
package com.didi.onehybrid.api.wrapper

import android.net.Uri

interface IPermissionRequest : IOrigin {
    val origin: Uri?
    val resources: Array<String>?
    fun grant(resources: Array<String>?)
    fun deny()
}
