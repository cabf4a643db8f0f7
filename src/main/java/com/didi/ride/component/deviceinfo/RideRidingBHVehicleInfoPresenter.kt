/*
 * Vehicle-info presenter for the BH ride type, adding helmet control, a find-bike ring and a
 * repair page to the base presenter. It re-renders the card both when riding info arrives and when
 * the BH riding state changes. Each time, it overrides the info's hasRideInfo with the temp-lock
 * flag before passing the info to the ring presenter and the view. Helmet and ring actions are
 * delegated to HelmetViewPresenter and FindBikeRingPresenter, each paired with a tracking call.
 */
package com.didi.ride.component.deviceinfo

import android.content.Context
import android.os.Bundle
import android.text.TextUtils
import androidx.lifecycle.Observer
import com.didi.bike.ammox.biz.AmmoxBizService
import com.didi.bike.ammox.biz.env.AppEnvService
import com.didi.bike.ammox.biz.webview.WebViewService2
import com.didi.bike.base.ViewModelGenerator
import com.didi.bike.ebike.data.order.BHOrderManager
import com.didi.bike.ebike.data.order.BHState
import com.didi.bike.ebike.web.EbikeUrls
import com.didi.ride.R
import com.didi.ride.biz.data.riding.RideRidingInfo
import com.didi.ride.biz.viewmodel.riding.RideBHRidingViewModel
import com.didi.ride.ui.onservice.RidingTrackHelper
import com.didi.ride.util.RideNavigator

class RideRidingBHVehicleInfoPresenter constructor(context: Context) : AbsRideRidingVehicleInfoPresenter(context) {
    private lateinit var mRidingViewModel: RideBHRidingViewModel
    private lateinit var mHelmetViewPresenter: HelmetViewPresenter
    private lateinit var mRingViewPresenter: FindBikeRingPresenter
    private var hostBundle: Bundle? = null
    private var vehicleId: String? = null

    /**
     * super.onCreate must come first so that mRidingInfoViewModel exists before the state observer
     * can read it. The helpers are created here too, and onRidingInfoChanged uses all three
     * lateinit fields.
     */
    override fun onCreate(bundle: Bundle?) {
        super.onCreate(bundle)

        hostBundle = bundle
        mRidingViewModel = ViewModelGenerator.getViewModel(getHost(), RideBHRidingViewModel::class.java)
        mRidingViewModel.state.observe(getHost(), bhStateObserver)

        mHelmetViewPresenter = HelmetViewPresenter(mView, this)
        mRingViewPresenter = FindBikeRingPresenter(mView)
    }

    /**
     * The state value itself is unused: any state change replays the latest riding info, if there
     * is one, so the card follows temp-lock changes.
     */
    private val bhStateObserver = Observer<BHState?> {
        if (mRidingInfoViewModel.ridingInfo != null
                && mRidingInfoViewModel.ridingInfo.value != null) {
            onRidingInfoChanged(mRidingInfoViewModel.ridingInfo.value!!)
        }
    }

    override fun onRidingInfoChanged(ridingInfo: RideRidingInfo) {
        vehicleId = ridingInfo.vehicleId
        // This mutates the passed info object, replacing its hasRideInfo with the temp-lock flag
        // before the ring presenter reads it.
        ridingInfo.hasRideInfo = mRidingViewModel.isTempLocked
        mHelmetViewPresenter.showLockButton(ridingInfo.hmVehicleEduTip?.helmetButton)

        mRingViewPresenter.setRingState(ridingInfo.hasRideInfo, vehicleId)
        showRidingInfo(ridingInfo)
    }

    private fun showRidingInfo(ridingInfo: RideRidingInfo) {
        val bhRidingInfo = ridingInfo.bhRidingInfo

        if (bhRidingInfo != null) {
            val title = if (ridingInfo.hmVehicleEduTip != null) ridingInfo.hmVehicleEduTip.title else null
            val finalTitle = if (TextUtils.isEmpty(title)) mContext.getString(R.string.ride_onservice_device_info_bh_title_default) else title
            val eduPic = if (ridingInfo.hmVehicleEduTip != null) ridingInfo.hmVehicleEduTip.eduPic else null
            // canRidingDist is divided by 1000 before being formatted into the can-ride string.
            val distance = mContext.getString(R.string.ride_onservice_can_ride).format(bhRidingInfo.canRidingDist / 1000)
            val vehicleDesc = if (!TextUtils.isEmpty(ridingInfo.vehicleId)) "No." + ridingInfo.vehicleId else ""
            // A fractional level is scaled to a percent and truncated by toInt, so 0.575 becomes
            // 57.
            val batteryLevel = (bhRidingInfo.batteryLevel * 100).toInt()
            mView.showVehicleInfoWithBattery(finalTitle, distance, vehicleDesc, eduPic, batteryLevel)
        } else {
            // Without BH data the card shows the default title, empty texts, no picture and -1 as
            // the battery level.
            mView.showVehicleInfoWithBattery(
                    mContext.getString(R.string.ride_onservice_device_info_bh_title_default),
                    "",
                    "",
                    null,
                    -1
            )
        }
    }

    override fun onBrokenReport() {
        val bhCurrentOrder = BHOrderManager.getInstance().currentOrder
        // Without a current BH order the report does nothing; immersive is set only when the app
        // environment is INDEPENDENT_APP.
        if (bhCurrentOrder != null) {
            val webPageParams = WebViewService2.WebPageParams()
            webPageParams.url = EbikeUrls.hamRepairsUrl(bhCurrentOrder.bikeId, bhCurrentOrder.orderIdText, "broken", 3)
            webPageParams.showRefresh = false
            webPageParams.showClose = false
            val ambox = AmmoxBizService.getAppEnvService()
            webPageParams.immersive = ambox.appEnv == AppEnvService.AppEnv.INDEPENDENT_APP
            RideNavigator.navigate(mContext, webPageParams)
        }
    }

    override fun onRecoverRequested() {
        // vehicleId comes from the last riding info and stays null until one arrives.
        mRingViewPresenter.toggleRing(mRidingViewModel.isTempLocked, vehicleId)

        RidingTrackHelper.trackCheckState(getHost(), hostBundle, 9)
    }

    override fun onHelmetStatusChanged(status: Int) {
        mHelmetViewPresenter.onHelmetAction(status)

        // 1102: unlock helmet request, 1103: lock helmet request
        when {
            status == 1102 -> {
                RidingTrackHelper.trackCheckState(getHost(), hostBundle, 7)
            }
            status == 1103 -> {
                RidingTrackHelper.trackCheckState(getHost(), hostBundle, 8)
            }
        }
    }

    override fun onDestroy() {
        super.onDestroy()
        mRingViewPresenter.cancelTimeout()
    }
}
