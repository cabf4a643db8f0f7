/*
 * Tracks whether a bike can be found by ringing, sends the ring request, and drives the ring
 * button on the view. setRingState records availability and the bike id. toggleRing either starts
 * a ring or stops it, depending on reachLoc. startRing posts a 5 s timeout before firing the
 * request, so the button animates until that timeout restores it. ringStarted marks a pending ring
 * so that availability updates don't reset the animating button.
 */
package com.didi.ride.component.deviceinfo

import android.text.TextUtils
import com.didi.bike.ammox.biz.AmmoxBizService
import com.didi.bike.ammox.biz.BizServices
import com.didi.bike.ammox.biz.kop.KopCallback
import com.didi.bike.ammox.tech.TechServices
import com.quavinex.blackhorse.data.home.FindBikeByRingReq
import com.didi.sdk.util.HandlerUtils

class FindBikeRingPresenter(private val view: DeviceInfoView) {

    /**
     * Set only by setRingState; startRing sends this stored id, not the one passed to toggleRing.
     */
    private var bikeId: String? = null
    private var ringing: Boolean = false
    /**
     * True from startRing until stopRing; while true, setRingState(true, ...) leaves the button
     * unchanged.
     */
    private var ringStarted: Boolean = false


    fun setRingState(ringing: Boolean, bikeId: String?) {
        // An empty id returns before any field changes, so earlier state is kept.
        if (TextUtils.isEmpty(bikeId)) return
        this.ringing = ringing
        this.bikeId = bikeId
        if (ringing) {
            if (!ringStarted) view.setButtonsState(false, true)
        } else {
            stopRing()
        }

    }

    private fun stopRing() {
        HandlerUtils.removeCallbacks(timeoutTask)
        view.setButtonsState(false, false)
        ringStarted = false
    }

    fun toggleRing(reachLoc: Boolean, bikeId: String?) {
        if (reachLoc) {
            if (TextUtils.isEmpty(bikeId)) return
            view.setButtonsState(true, true)
            startRing()
        } else stopRing()
    }

    private fun startRing() {
        ringStarted = true
        // The timeout alone ends the animation after 5000 ms whatever the request outcome, since
        // the callback only logs.
        HandlerUtils.postDelayed(timeoutTask, 5000)
        val req = FindBikeByRingReq()
        req.id = bikeId
        val cityInfo = AmmoxBizService.getLocService().getCityInfo()
        req.cityId = cityInfo.cityId
        BizServices.getKop().request(req, FindBikeRingCallback())
    }

    // Runs 5 s after a ring request to reset the ring button to the latest known state
    private val timeoutTask = Runnable {
        // ringStarted stays true on this branch, so later setRingState(true) calls keep the button
        // as is until stopRing runs.
        if (ringing) view.setButtonsState(false, true)
        else stopRing()
    }

    class FindBikeRingCallback : KopCallback<Any> {
        override fun onSuccess(result: Any?) {
            TechServices.getLocationService().info("RideRidingBHVehicleInfoRingViewPresenter", "ringToFindBike, success")
        }

        override fun onFailure(code: Int, msg: String) {
            TechServices.getLocationService().info("RideRidingBHVehicleInfoRingViewPresenter", "ringToFindBike, fail, code: $code, msg: $msg")
        }
    }

    /**
     * Removes a pending timeout only; the button state and ringStarted are left as they are.
     */
    fun cancelTimeout() {
        HandlerUtils.removeCallbacks(timeoutTask)
    }

}
