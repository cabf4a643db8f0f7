/*
 * Gson-mapped privacy document shown in the agreement dialog. Absent keys keep their defaults, and
 * scene, appId and caller are also set by client code before signing or caching.
 */
package com.didi.ride.biz.manager

import com.google.gson.annotations.SerializedName

open class PrivacyContent {

    @SerializedName("biz_id")
    var biz_id = 0

    @SerializedName("agree_btn_text")
    var agree_btn_text = ""

    @SerializedName("content")
    var content = ""

    @SerializedName("content_summary")
    var content_summary = ""

    @SerializedName("content_update")
    var content_update = ""

    @SerializedName("disagree_btn_text")
    var disagree_btn_text = ""

    @SerializedName("doc_id")
    var doc_id = ""

    @SerializedName("lang")
    var lang = ""

    @SerializedName("link_text")
    var link_text = ""

    @SerializedName("link_url")
    var link_url = ""

    /**
     * Only 1 counts as signed, so the -1 default makes a document with no status count as
     * unsigned.
     */
    @SerializedName("status")
    var status = -1

    @SerializedName("title")
    var title = ""

    @SerializedName("scene")
    var scene = ""

    @SerializedName("appId")
    var appId = ""

    @SerializedName("caller")
    var caller = ""
}
