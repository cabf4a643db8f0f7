/*
 * Request body for generating a QR code, built on the base parameters with the undefined scene
 * number.
 */
package com.didi.unifylogin.base.net.pojo.request

import android.content.Context
import com.didi.unifylogin.base.net.LoginScene
import com.google.gson.annotations.SerializedName

class GenerateQRCodeParam(context: Context) : BaseParam(context, LoginScene.SCENE_UNDEFINED.getSceneNum()) {
    /** 二维码识别码  */
    var imei: String? = null

    /**
     * Gson writes this field as qr_code_redirect.
     */
    @SerializedName("qr_code_redirect")
    var qrCodeRedirect: String? = null
    /**
     * Read-only view of the inherited appid, read again on each access.
     */
    val appId: Int
        get() = appid
}
