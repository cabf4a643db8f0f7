/*
 * Gson-mapped response holding the identity verification options; each entry's type code picks a
 * flow, and its session id and access token feed face verification.
 */
package com.didi.unifylogin.base.net.pojo.response

import com.google.gson.annotations.SerializedName
import java.io.Serializable

/**
 * 获取验证类型列表响应值
 */
class GetVerifyTypesResponse : BaseResponse(), Serializable {
    @SerializedName("verify_types")
    val data: List<Data>? = null

    inner class Data : Serializable {

        @SerializedName("type")
        val type: Int = -1

        @SerializedName("session_id")
        val sessionId: String? = null

        @SerializedName("access_token")
        val accessToken: String? = null
    }


}
