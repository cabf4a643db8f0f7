/*
 * Position record of a page element, mapped by Gson to short JSON keys through SerializedName.
 */
package com.didi.webx.entity

import com.google.gson.annotations.SerializedName

/**
 * Fields missing from the JSON keep the defaults set here, because Gson builds the object through
 * its no-argument constructor.
 */
class Xpos {
    @SerializedName("rn")
    var resName: String? = ""

    @SerializedName("en")
    var elementName: String? = ""

    @SerializedName("xp")
    var xspm: String? = ""

    @SerializedName("idx")
    var index: Int = 0

    //当前组件的ID
    @SerializedName("cid")
    var componentId: Int = 0

    @SerializedName("pk")
    var prodKey: String? = ""

    /**
     * Defaults to -1, while index and componentId default to 0.
     */
    @SerializedName("idx_key")
    var indexKey: Int = -1

    override fun toString(): String {
        return "Xpos(resName=$resName, elementName=$elementName, xspm=$xspm, index=$index, componentId=$componentId, prodKey=$prodKey), indexKey=$indexKey"
    }
}
