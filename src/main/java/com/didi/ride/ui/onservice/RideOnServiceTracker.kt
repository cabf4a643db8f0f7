/*
 * Sends the tracking events of the riding-state screen: click events tagged with an action code,
 * and one exposure event. Both methods read the biz type from the arguments bundle and resolve
 * RideRidingInfoViewModel for the host fragment. They then build a RideTrace event and add fields
 * from the view model's current riding info before calling send. If the host, the ridingInfo
 * holder or its value is null, nothing is sent.
 */
package com.didi.ride.ui.onservice

import android.os.Bundle

import androidx.fragment.app.Fragment

import com.didi.bike.base.ViewModelGenerator
import com.didi.ride.biz.RideTrace
import com.didi.ride.biz.viewmodel.riding.RideRidingInfoViewModel

import kotlin.jvm.JvmStatic

object RideOnServiceTracker {

    /** 打开头盔弹窗 */
    const val RIDING_OPEN_HELMET_CK = 7
    /** 关闭头盔弹窗 */
    const val RIDING_CLOSE_HELMET_CK = 8
    /** 响铃弹窗 */
    const val RIDING_RING_CK = 9
    /** 搜索车辆 */
    const val RIDING_SEARCH_CK = 1
    /** 安全警告 */
    const val RIDING_SECURITY_CK = 2
    /** 客服自定义 */
    const val RIDING_CUSTOM_CK = 3
    /** 行程重置 */
    const val RIDING_RESET_CK =  4
    /** 报修 */
    const val RIDING_REPAIR_CK =  6

    /**
     * Passes -1 as eduTipType, so this overload never adds edu_security.
     */
    @JvmStatic
    fun traceCK(host: Fragment?, argument: Bundle?, action: Int) {
        traceCK(host, argument, action, -1)
    }

    /**
     * Sends "qj_didi_riding_state_ck" with the action code and the biz and lock type. For example,
     * action 2 with eduTipType 3 adds edu_security=3, while action 1 with eduTipType 3 adds
     * nothing extra.
     */
    @JvmStatic
    fun traceCK(host: Fragment?, argument: Bundle?, action: Int, eduTipType: Int) {
        val fragment = host ?: return
        // bizType is null when the bundle or its "key_biz_type" entry is missing, and the same
        // value feeds both the biz and lock type params.
        val bizType = argument?.getString("key_biz_type")
        val viewModel = ViewModelGenerator.getViewModel(fragment, RideRidingInfoViewModel::class.java)
        val rideRidingInfoViewModel = viewModel as RideRidingInfoViewModel
        val traceBuilder = RideTrace.newBuilder("qj_didi_riding_state_ck").addParams("action", action)
            .addBizTypeParam(bizType).addLockTypeParam(bizType)
        // Returning here discards the builder already made, so no click is reported until riding
        // info has a value.
        val ridingInfo = rideRidingInfoViewModel.ridingInfo ?: return
        val info = ridingInfo.value ?: return

        // version_type and endurance are added only when bhRidingInfo is present.
        info.bhRidingInfo?.run {
            traceBuilder.addParams("version_type", versionType)
            traceBuilder.addParams("endurance", canRidingDist)
        }
        //安全警告
        if (RIDING_SECURITY_CK == action) {
            if (eduTipType != -1) {
                traceBuilder.addParams("edu_security", eduTipType)
            }
        }
        traceBuilder.send()
    }

    /**
     * 骑行状态页曝光埋点
     */
    @JvmStatic
    fun traceSW(host: Fragment?, argument: Bundle?) {
        val fragment = host ?: return
        // Unlike traceCK, a null bundle yields "" here rather than null.
        val bizType = if (argument != null) argument.getString("key_biz_type") else ""
        // A missing bundle or key gives 0, which fromType2traceType maps to source 5.
        val fromType = argument?.getInt("key_from_type", 0) ?: 0
        val builder = RideTrace.newBuilder("qj_didi_riding_state_sw").addBizTypeParam(bizType)
            .addLockTypeParam(bizType).addParams("source", fromType2traceType(fromType))
        val rideRidingInfoViewModel = ViewModelGenerator.getViewModel(fragment, RideRidingInfoViewModel::class.java) as RideRidingInfoViewModel
        val ridingInfo = rideRidingInfoViewModel.ridingInfo ?: return
        val info = ridingInfo.value ?: return
        info.hmVehicleEduTip?.run {
            // helmetbtn is true whenever a helmet button object exists, whatever its content.
            builder.addParams("helmetbtn", helmetButton != null)
            builder.addParams("ab_type", abTest)
        }
        info.bhRidingInfo?.run {
            builder.addParams("endurance", canRidingDist)
            builder.addParams("version_type", versionType)
        }

        info.hmVehicleEduTip?.run {
            // The health score and vehicle age fields come from extra info on the same
            // hmVehicleEduTip, and are skipped entirely when it is null.
            builder.addParams("healthyscore", getExtraInfo("bikeHealthyScore"))
            builder.addParams("healthyscore_set", getExtraInfo("bikeHealthyScoreSection"))
            builder.addParams("healthyscore_content", getExtraInfo("bikeHealthyScoreContent"))
            builder.addParams("vehicle_age", getExtraInfo("bikeUseTime"))
            builder.addParams("vehicle_age_set", getExtraInfo("bikeUseTimeSection"))
            builder.addParams("vehicle_age_content", getExtraInfo("bikeUseTimeContent"))
        }
        val rideSecurityEduTips = info.hmRotationEduTip
        rideSecurityEduTips?.run {
            if (isNotEmpty()) {
                //上报第一条
                this[0]?.let {
                    builder.addParams("edu_security", it.type)
                }
            }
        }
        info.ridingEduTip?.run {
            builder.addParams("edu_content", type)
        }
        builder.send()
    }

    /**
     * <p/>埋点判断来自哪里，便于做数据统计
     */
    private fun fromType2traceType(fromType: Int): Int {
        // Source codes 1 and 2 pass through, 3 and 4 swap, and 6 becomes 0. For example, fromType
        // 3 reports 4, and any other value, including 0 and 5, reports 5.
        return when (fromType) {
            1 -> 1
            2 -> 2
            3 -> 4
            4 -> 3
            6 -> 0
            else -> 5
        }
    }
}
