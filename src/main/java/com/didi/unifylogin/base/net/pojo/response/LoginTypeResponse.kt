/*
 * Gson-mapped login type response; IssuedRecommendStrategy stores loginTypeList and time, and
 * later parses time to judge whether the cached list has expired.
 */
package com.didi.unifylogin.base.net.pojo.response

import com.google.gson.annotations.SerializedName
import java.io.Serializable

class LoginTypeResponse : BaseResponse(), Serializable {

    @SerializedName("traceid")
    private val traceId: String = ""

    @SerializedName("requestid")
    private val requestId: String = ""
    @SerializedName("time")
    val time: String = ""

    @SerializedName("login_type_list")
    val loginTypeList: List<String>? = null

}
