/*
 * Generic envelope mapping a JSON errno, errmsg and data payload onto typed fields.
 */
package com.didi.webx.net.entity

import com.google.gson.annotations.SerializedName

data class ResponseResult<T>(
    @SerializedName("errno")
    var errNo: Int = -1,
    @SerializedName("errmsg")
    var errMsg: String? = "",
    @SerializedName("data")
    var data: T? = null
)
