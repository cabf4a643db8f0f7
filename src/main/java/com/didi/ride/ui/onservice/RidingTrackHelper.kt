/*
 * Builds and sends the riding-state tracking events for the on-service page, using the fragment's
 * RideRidingInfoViewModel riding info and the bizType and source taken from the fragment's bundle.
 * Both public paths return early on a null fragment, start an event through RideTrace and add
 * fields read from the current riding info. They send the event only when that info holds a value,
 * so with no value nothing is sent. trackCheckState is trackCheckStateDetail without an
 * eduSecurity value, and trackSwitch maps the bundle's from type through toTraceType.
 */
package com.didi.ride.ui.onservice

import android.os.Bundle
import androidx.fragment.app.Fragment
import com.didi.bike.base.ViewModelHelper
import com.didi.ride.biz.RideTrace
import com.didi.ride.biz.viewmodel.riding.RideRidingInfoViewModel

object RidingTrackHelper {

    @JvmStatic
    fun trackCheckState(fragment: Fragment?, bundle: Bundle?, action: Int) {
        // -1 marks eduSecurity as absent, so the edu_security field is never added on this path.
        trackCheckStateDetail(fragment, bundle, action, -1)
    }

    @JvmStatic
    fun trackCheckStateDetail(
        fragment: Fragment?,
        bundle: Bundle?,
        action: Int,
        eduSecurity: Int,
    ) {
        if (fragment == null) {
            return
        }
        var bizType: String? = null
        if (bundle != null) {
            bizType = bundle.getString("key_biz_type")
        }
        val model =
            ViewModelHelper.getViewModel(fragment, RideRidingInfoViewModel::class.java)
        val event = RideTrace.createEvent("qj_didi_riding_state_ck")
            .putInt("action", action).setBizType(bizType).setLockTypeForBike(bizType)
        val data = model.getRidingInfo()
        if (data != null) {
            val value = data.value
            if (value != null) {
                // version_type and endurance are only added when the bike riding info is present.
                if (value.bhRidingInfo != null) {
                    event.putInt("version_type", value.bhRidingInfo.versionType)
                    event.putLong("endurance", value.bhRidingInfo.canRidingDist)
                }
                // edu_security is only added for action 2 with a given value; for example, action
                // 2 with eduSecurity 1 adds it, while action 1 with eduSecurity 1 does not.
                if (2 == action && eduSecurity != -1) {
                    event.putInt("edu_security", eduSecurity)
                }
                event.send()
            }
        }
    }

    @JvmStatic
    fun trackSwitch(
        fragment: Fragment?,
        bundle: Bundle?
    ) {
        if (fragment == null) {
            return
        }
        val bizType: String?
        val fromType: Int
        // A null bundle gives bizType "" here, not null as in trackCheckStateDetail, and fromType
        // 0, which toTraceType turns into source 5.
        if (bundle != null) {
            bizType = bundle.getString("key_biz_type")
            fromType = bundle.getInt("key_from_type", 0)
        } else {
            bizType = ""
            fromType = 0
        }
        val event = RideTrace.createEvent("qj_didi_riding_state_sw").setBizType(bizType)
            .setLockTypeForBike(bizType).putInt("source", toTraceType(fromType))
        val model =
            ViewModelHelper.getViewModel(fragment, RideRidingInfoViewModel::class.java)
        val data = model.getRidingInfo()
        if (data != null) {
            val value = data.value
            if (value != null) {
                // helmetbtn is true whenever the tip carries any helmet button object.
                if (value.hmVehicleEduTip != null) {
                    event.putBoolean("helmetbtn", value.hmVehicleEduTip.helmetButton != null)
                    event.putInt("ab_type", value.hmVehicleEduTip.abTest)
                }
                if (value.bhRidingInfo != null) {
                    event.putLong("endurance", value.bhRidingInfo.canRidingDist)
                    event.putInt("version_type", value.bhRidingInfo.versionType)
                }
                if (value.hmVehicleEduTip != null) {
                    event.putString(
                        "healthyscore",
                        value.hmVehicleEduTip.getExtraInfo("bikeHealthyScore")
                    )
                    event.putString(
                        "healthyscore_set",
                        value.hmVehicleEduTip.getExtraInfo("bikeHealthyScoreSection")
                    )
                    event.putString(
                        "healthyscore_content",
                        value.hmVehicleEduTip.getExtraInfo("bikeHealthyScoreContent")
                    )
                    event.putString(
                        "vehicle_age",
                        value.hmVehicleEduTip.getExtraInfo("bikeUseTime")
                    )
                    event.putString(
                        "vehicle_age_set",
                        value.hmVehicleEduTip.getExtraInfo("bikeUseTimeSection")
                    )
                    event.putString(
                        "vehicle_age_content",
                        value.hmVehicleEduTip.getExtraInfo("bikeUseTimeContent")
                    )
                }
                // Only the first rotation tip's type is reported, and only when that entry is not
                // null.
                if (value.hmRotationEduTip != null && value.hmRotationEduTip.size > 0) {
                    val tip =
                        value.hmRotationEduTip[0]
                    if (tip != null) {
                        event.putInt("edu_security", tip.type)
                    }
                }
                if (value.ridingEduTip != null) {
                    event.putInt("edu_content", value.ridingEduTip.type)
                }
                event.send()
            }
        }
    }

    /**
     * Maps the bundle's from type to the reported source code: 1→1, 2→2, 3→4, 4→3 and 6→0, while
     * 0, 5 or any other value stays 5; for example, from type 3 reports source 4.
     */
    private fun toTraceType(type: Int): Int {
        var result = 5
        when (type) {
            0 -> {
            }
            1 -> {
                result = 1
            }
            2 -> {
                result = 2
            }
            3 -> {
                result = 4
            }
            4 -> {
                result = 3
            }
            6 -> {
                result = 0
            }
            else -> {}
        }
        return result
    }
}
