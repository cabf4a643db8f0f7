/*
 * One privacy document as Gson reads it from JSON: its text and summary, button and link labels,
 * language, ids and agreement status.
 */
package com.didi.ride.component.recognition

import com.google.gson.annotations.SerializedName

open class PrivacyContent {
    @SerializedName("biz_id")
    var biz_id: Int = 0

    @SerializedName("agree_btn_text")
    var agree_btn_text: String = ""

    @SerializedName("content")
    var content: String = ""

    @SerializedName("content_summary")
    var content_summary: String = ""

    @SerializedName("content_update")
    var content_update: String = ""

    @SerializedName("disagree_btn_text")
    var disagree_btn_text: String = ""

    @SerializedName("doc_id")
    var doc_id: String = ""

    @SerializedName("lang")
    var lang: String = ""

    @SerializedName("link_text")
    var link_text: String = ""

    @SerializedName("link_url")
    var link_url: String = ""

    /**
     * 1:已经同意 其他:未同意
     */
    @SerializedName("status")
    var status: Int = -1

    @SerializedName("title")
    var title: String = ""

    /**
     * Besides the JSON value, getUnauthorizedPrivacy in PrivacyResp overwrites this with the
     * scene_map key whose value equals doc_id.
     */
    @SerializedName("scene")
    var scene: String = ""

}
