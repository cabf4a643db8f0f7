/*
 * Holds mutable app and SDK version codes and names plus the app ID, with data-class equality and
 * copy.
 */
package com.didi.dimina.container.bean

data class DMMinaVersionInfo(
    var jsAppVersionCode: String,
    var jsAppVersionName: String,
    var jsSdkVersionCode: String,
    var jsSdkVersionName: String,
    var jsAppId: String
)
