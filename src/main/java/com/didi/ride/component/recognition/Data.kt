/*
 * Response payload: privacy documents keyed by string, and scene names mapped to document ids.
 */
package com.didi.ride.component.recognition

import com.google.gson.annotations.SerializedName

class Data{
    @SerializedName("doc_map")
    var docMap: Map<String, PrivacyContent>? = null

    @SerializedName("scene_map")
    var sceneMap: Map<String, String>? = null
}
