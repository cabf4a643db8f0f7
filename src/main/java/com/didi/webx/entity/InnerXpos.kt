package com.didi.webx.entity

import com.google.gson.annotations.SerializedName

/**
 * The position of the previous operation card as requests carry it (cid, idx and the rest), made
 * from an [Xpos] through its JSON, under the same short names.
 */
class InnerXpos {
    @SerializedName("rn")
    var resName: String? = null

    @SerializedName("en")
    var elementName: String? = null

    @SerializedName("xp")
    var xspm: String? = null

    @SerializedName("idx")
    var index: Int = 0

    @SerializedName("cid")
    var componentId: Int = 0

    @SerializedName("pk")
    var prodKey: String? = null

    @SerializedName("idx_key")
    var indexKey: Int = -1
}
