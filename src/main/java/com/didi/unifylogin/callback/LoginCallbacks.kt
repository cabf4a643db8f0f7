/*
 * Keeps one process-wide success listener and marker in static companion fields. A later set
 * replaces the earlier value, and passing null clears it. It also declares the agree, success and
 * marker callback interfaces.
 */
package com.didi.unifylogin.callback

class LoginCallbacks {

    companion object {
        private var successListener: SuccessListener? = null
        private var marker: Marker? = null
        fun getSuccessListener():SuccessListener? {
            return successListener
        }

        fun setSuccessListener(l: SuccessListener?) {
            successListener = l
        }

        fun setMarker(m: Marker?) {
            marker = m
        }
    }

    interface AgreeListener {
        fun onAgree()
    }

    interface SuccessListener {
        fun onSuccess()
    }

    interface Marker {

    }
}
