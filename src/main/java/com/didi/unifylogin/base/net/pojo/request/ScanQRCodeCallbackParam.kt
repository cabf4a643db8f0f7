/*
 * Request body for the scan callback step, which adds only a nullable ticket to the QR code base
 * parameters.
 */
package com.didi.unifylogin.base.net.pojo.request

import android.content.Context

class ScanQRCodeCallbackParam(context: Context) : QRCodeBaseParam(context) {
    var ticket: String? = null
}
