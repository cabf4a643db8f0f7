package com.didi.ride.biz.manager

import com.google.gson.annotations.SerializedName

/**
 * errno 0 means success; data stays null when the body has no "data" key.
 */
class PrivacyResp {

    @SerializedName("data")
    var data: Data? = null

    @SerializedName("errno")
    var errno = 0
        private set

    @SerializedName("errmsg")
    val errmsg = ""

    fun success(): Boolean = errno == 0

    /**
     * The "data" object: the documents by key, and which scene each document belongs to (scene to
     * doc_id), as the recognition package's Data reads them.
     */
    class Data {
        @SerializedName("doc_map")
        var docMap: Map<String, PrivacyContent>? = null

        @SerializedName("scene_map")
        var sceneMap: Map<String, String>? = null
    }

    /**
     * 获取到未签受权协议,如果为null则说明全部已签过合规
     */
    fun getUnauthorizedPrivacy(): PrivacyContent? {
        try {
            // Takes the first entry whose status is not 1, in the map's iteration order, so which
            // document is shown first depends on that order.
            var doc = data?.docMap?.filterValues {
                it.status != 1
            }?.entries?.firstOrNull()?.value

            if (doc != null) {
                // sceneMap maps scene to doc_id; if several scenes point at the same document, the
                // last one iterated wins.
                data?.sceneMap?.forEach { entry ->
                    if (entry.value == doc.doc_id) {
                        doc.scene = entry.key
                    }
                }
            }
            return doc
        } catch (e: Exception) {
            return null
        }
    }
}
