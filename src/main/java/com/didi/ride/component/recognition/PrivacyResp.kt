/*
 * Wraps a privacy server reply. errno decides success, and getUnauthorizedPrivacy picks one
 * document not yet agreed to and tags it with its scene.
 */
package com.didi.ride.component.recognition

import com.google.gson.annotations.SerializedName

class PrivacyResp {
    @SerializedName("data")
    var data: Data? = null

    @SerializedName("errmsg")
    val errmsg: String = ""

    @SerializedName("errno")
    var errno = 0
        private set

    fun success() = errno == 0

    /**
     * Example: doc_map {a: status 1, b: doc_id d2, status 0} with scene_map {login: d2} returns b
     * with scene set to login. The object is changed in place, and a later matching key wins. No
     * pending document, or any exception, gives null.
     */
    fun getUnauthorizedPrivacy(): PrivacyContent? {
        return try {
            val docMap =  data?.docMap
            val newDocMap =  docMap?.filterValues { it.status != 1 }
            val map =  newDocMap?.entries?.firstOrNull()?.value
            map?.let { p ->
                data?.sceneMap?.let { scene ->
                    scene.entries.forEach {
                        if (it.value == p.doc_id) {
                            p.scene = it.key
                        }
                    }
                }
            }

            map
        } catch (e: Exception) {
            null
        }
    }

}
