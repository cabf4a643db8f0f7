/*
 * Gson wrapper holding a nested Xpos under key xpos and a raw string under key data.
 */
package com.didi.webx.entity

import com.google.gson.annotations.SerializedName

class XposModel {
    @SerializedName("xpos")
    var xpos: Xpos? = null

    @SerializedName("data")
    var extra: String? = null
    override fun toString(): String {
        return "XposModel(xpos=$xpos, extra=$extra)"
    }
}
