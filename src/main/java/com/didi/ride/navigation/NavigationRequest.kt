/*
 * Holds the fixed details of one navigation, filled in from a Builder: a URI, title, intent,
 * animation config, auto-finish flag and listener. The Builder's fields can be read from outside
 * but are changed only through its setter methods, which return the Builder for chaining. Build
 * passes the Builder to the constructor, whose init block copies every field once.
 */
package com.didi.ride.navigation

import android.content.Intent
import android.net.Uri
import com.didi.sdk.app.INavigation

class NavigationRequest(builder: Builder) {

    private val uri: Uri?
    private val title: String?
    private val intent: Intent?
    private val callback: INavigation.AnimConfig?
    private val isAutoFinish: Boolean
    private val listener: Listener?

    class Builder {
        var uri: Uri? = null
            private set
        var title: String? = null
            private set
        var intent: Intent? = null
            private set
        var callback: INavigation.AnimConfig? = null
            private set
        var isAutoFinish = false
            private set
        var listener: Listener? = null
            private set

        fun setIntent(intent: Intent): Builder {
            this.intent = intent
            return this
        }

        fun setCallback(callback: INavigation.AnimConfig?): Builder {
            this.callback = callback
            return this
        }

        // Each call yields a new request, and later Builder changes do not reach requests already
        // built.
        fun build(): NavigationRequest {
            return NavigationRequest(this)
        }
    }

    interface Listener

    init {
        uri = builder.uri
        title = builder.title
        intent = builder.intent
        callback = builder.callback
        isAutoFinish = builder.isAutoFinish
        listener = builder.listener
    }
}
