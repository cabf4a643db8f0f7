/*
 * Manages the ring-to-find-bike button for a vehicle in temporary lock. A click while temp-locked
 * shows the ringing state, posts a delayed runnable on the UI thread handler and sends a find-bike
 * request whose result is only logged. Updates from the host store the vehicle id and temp-lock
 * flag, and leaving temp lock hides the button. onRemove cancels the pending runnable so it cannot
 * fire after the host goes away.
 */
package com.didi.ride.component.deviceinfo

import android.text.TextUtils

import com.didi.bike.ammox.biz.AmmoxBizService
import com.didi.bike.ammox.biz.kop.HttpCallback
import com.didi.bike.ammox.tech.AmmoxTechService
import com.quavinex.blackhorse.data.home.FindBikeByRingReq
import com.didi.sdk.util.UiThreadHandler

class RideRidingBHVehicleInfoRingViewPresenter(private val iView: IRideRidingVehicleInfoView) {

    private companion object {
        /**
         * Time in milliseconds, 5000, that the ringing display lasts after a click before the
         * runnable resets it.
         */
        private const val RING_IN_TIME: Long = 5000
    }

    private var mInRingToFindBike = false
    private var mIsInTempLock = false
    private var mVehicleId: String? = null

    /**
     * If the vehicle is still temp-locked when this fires, the button returns to its idle look.
     * Otherwise the button is hidden. mInRingToFindBike is cleared only in the hidden case.
     */
    private val mRingToFindBikeRunnable = Runnable {
        if (mIsInTempLock) {
            iView.setRingView(false, true)
        } else {
            exitRingToFindBike()
        }
    }

    private fun exitRingToFindBike() {
        // The pending runnable is removed first so a late timeout cannot redraw the view after it
        // is hidden.
        UiThreadHandler.removeCallbacks(mRingToFindBikeRunnable)
        iView.setRingView(false, false)
        mInRingToFindBike = false
    }

    private fun ringToFindBike() {
        mInRingToFindBike = true
        UiThreadHandler.postDelayed(mRingToFindBikeRunnable, RING_IN_TIME)
        val req = FindBikeByRingReq()
        req.id = mVehicleId
        // The city id is read from the cached location info.
        req.cityId = AmmoxBizService.getLocService().getCachePOIInfo().cityId
        AmmoxBizService.getKopService().performRequest(req, object : HttpCallback<Any?> {
            override fun onSuccess(result: Any?) {
                AmmoxTechService.getLogService().logd("RideRidingBHVehicleInfoRingViewPresenter",
                        "ringToFindBike, success")
            }

            override fun onFail(code: Int, msg: String) {
                AmmoxTechService.getLogService().logd("RideRidingBHVehicleInfoRingViewPresenter",
                        "ringToFindBike, fail, code: $code, msg: $msg")
            }
        })
    }

    fun updateRingView(isTempLock: Boolean, vehicleId: String?) {
        // An empty or null id leaves all stored state and the view unchanged.
        if (TextUtils.isEmpty(vehicleId)) {
            return
        }
        mIsInTempLock = isTempLock
        mVehicleId = vehicleId
        if (isTempLock) {
            // While ringing, the view keeps its ringing state instead of being redrawn as idle.
            if (!mInRingToFindBike) {
                // 当前不是响铃中，需要显示响铃按钮
                iView.setRingView(false, true)
            }
        } else {
            exitRingToFindBike()
        }
    }

    fun onRingViewClick(inTempLock: Boolean, vehicleId: String?) {
        if (inTempLock) {
            // A click while not temp-locked hides the button instead of ringing; a temp-locked
            // click with an empty id does nothing.
            if (TextUtils.isEmpty(vehicleId)) {
                return
            }
            iView.setRingView(true, true)
            ringToFindBike()
        } else {
            exitRingToFindBike()
        }
    }

    fun onRemove() {
        UiThreadHandler.removeCallbacks(mRingToFindBikeRunnable)
    }

}
