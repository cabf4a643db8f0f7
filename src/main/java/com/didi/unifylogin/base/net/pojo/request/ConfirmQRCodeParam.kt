/*
 * Request body for confirming a QR code login, which adds ticket and identifier fields to the
 * shared QR code base parameters.
 */
package com.didi.unifylogin.base.net.pojo.request

import android.content.Context
import com.google.gson.annotations.SerializedName

class ConfirmQRCodeParam(context: Context) : QRCodeBaseParam(context) {
    /** 用户票据  */
    var ticket: String? = null

    /** 二维码识别码  */
    var imei: String? = null

    /**
     * Gson writes this field under the key client_imei, not under its property name.
     */
    @SerializedName("client_imei")
    var clientImei: String? = null
}
