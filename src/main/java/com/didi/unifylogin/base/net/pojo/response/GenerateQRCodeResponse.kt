/*
 * Gson response model for QR code generation, where the nested data object carries the redirect
 * value and the session id.
 */
package com.didi.unifylogin.base.net.pojo.response

import com.google.gson.annotations.SerializedName
import java.io.Serializable

class GenerateQRCodeResponse : BaseResponse() {
    @SerializedName("data")
    var data: Data? = null

    /**
     * Both fields stay null when the response omits them.
     */
    class Data : Serializable {
        @SerializedName("qr_code_redirect")
        var qrCodeRedirect: String? = null

        @SerializedName("session_id")
        var sessionId: String? = null
    }
}
