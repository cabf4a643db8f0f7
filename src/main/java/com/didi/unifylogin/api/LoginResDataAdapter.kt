/*
 * Subclasses supply a JSON payload and an optional tracking listener, and parse reads the
 * payload's "image" field as a string.
 */
package com.didi.unifylogin.api

import com.didi.unifylogin.listener.LoginListeners
import org.json.JSONObject

abstract class LoginResDataAdapter {
    abstract fun getData(): JSONObject

    abstract fun getListener(): LoginListeners.ResourceTrackListener?

    fun parse(): String {
        return getData().optString("image")
    }
}
