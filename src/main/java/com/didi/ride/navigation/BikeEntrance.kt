/*
 * Service contract for the bike section: enter or exit it, check whether it can be entered, or
 * open it from a request, extras, intent or request code.
 */
package com.didi.ride.navigation

import android.content.Intent
import android.os.Bundle
import com.didi.bike.ammox.AmmoxService

interface BikeEntrance : AmmoxService {
    fun enter()
    fun exit()
    fun openRequest(request: NavigationRequest)
    fun openWithExtras(extras: Bundle)
    fun openWithRequestCode(requestCode: Int, extras: Bundle)
    fun openIntent(intent: Intent)
    fun canEnter(): Boolean

    companion object {
        private const val ENTRANCE_URI = "OneTravel://bike/entrance"
    }
}
