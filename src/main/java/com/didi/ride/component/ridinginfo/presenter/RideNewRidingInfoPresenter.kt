/*
 * Drives the riding info card by turning riding info and bike state from two view models into
 * either a free-time countdown or a cost display on a RidingInfoView2. Both observers and the
 * countdown read and write the shared tempLocked flag. The riding info observer refreshes that
 * flag and then renders. The state observer re-renders only when the flag changes. onCreate must
 * run before anything else, because it fills the lateinit view models and registers the presenter
 * as the view's listener. The single countdownTimer is released in onDestroy.
 */
package com.didi.ride.component.ridinginfo.presenter

import android.content.Context
import android.os.Bundle
import android.os.CountDownTimer
import android.os.SystemClock
import android.text.TextUtils
import androidx.lifecycle.Observer
import com.didi.bike.ammox.AmmoxServiceManager
import com.didi.bike.ammox.biz.BizServices
import com.didi.bike.ammox.biz.env.AppEnvService
import com.didi.bike.ammox.biz.webview.WebViewService2
import com.didi.bike.base.ViewModelGenerator
import com.didi.bike.ebike.data.order.BHState
import com.didi.bike.htw.util.HtwUrls
import com.didi.bike.utils.FormatUtils
import com.didi.ride.R
import com.didi.ride.base.BaseComponentPresenter
import com.didi.ride.base.RideRouter
import com.didi.ride.biz.RideTrace
import com.didi.ride.biz.data.riding.RideRidingInfo
import com.didi.ride.biz.order.RideOrderManager
import com.didi.ride.biz.viewmodel.riding.RideBHRidingViewModel
import com.didi.ride.biz.viewmodel.riding.RideRidingInfoViewModel
import com.didi.ride.component.ridinginfo.view.RidingInfoView2
import com.didi.ride.util.UrlParamUtil
import com.didi.ride.util.WebUrls

/**
 * minuteBilling picks the display mode: whole minutes through showCostAndMinutes, or a running
 * per-second chronometer through showRealTimeCost.
 */
class RideNewRidingInfoPresenter(context: Context, private val minuteBilling: Boolean) : BaseComponentPresenter<RidingInfoView2>(context), RidingInfoView2.Listener {

    private lateinit var ridingInfoViewModel: RideRidingInfoViewModel
    private lateinit var bhRidingViewModel: RideBHRidingViewModel

    private var countDownTimer: CountDownTimer? = null
    /**
     * Last temporary-lock state seen. bhStateObserver compares against it so that it redraws only
     * on a change.
     */
    private var tempLocked = false

    private val ridingInfoObserver = Observer<RideRidingInfo> { ridingInfo ->
        tempLocked = bhRidingViewModel.isTempLocked
        showRidingInfo(ridingInfo)
    }

    /**
     * Ignores the state value itself and only checks whether the temporary-lock flag flipped, so
     * repeated states with the same lock flag cause no redraw.
     */
    private val bhStateObserver = Observer<BHState>{ state ->
        val isTempLocked = bhRidingViewModel.isTempLocked
        if (isTempLocked != tempLocked) {
            showRidingInfo(ridingInfoViewModel.ridingInfo?.value)
            tempLocked = isTempLocked
        }
    }

    override fun onCreate(bundle: Bundle?) {
        super.onCreate(bundle)
        ridingInfoViewModel = ViewModelGenerator.getViewModel(host, RideRidingInfoViewModel::class.java)
        ridingInfoViewModel.ridingInfo?.observe(activity, ridingInfoObserver)
        bhRidingViewModel = ViewModelGenerator.getViewModel(host, RideBHRidingViewModel::class.java)
        bhRidingViewModel.state?.observe(activity, bhStateObserver)
        view.setListener(this)
    }

    override fun onDestroy() {
        super.onDestroy()
        stopCountDown()
    }

    /**
     * A null info is ignored. The countdown branch needs all four conditions; any other case
     * cancels a running countdown and shows cost. The ride card tip is drawn independently of that
     * choice.
     */
    private fun showRidingInfo(ridingInfo: RideRidingInfo?) {
        if (ridingInfo == null) {
            return
        }
        // 未临时锁车且有可用免费时长时，显示倒计时
        if (!tempLocked && ridingInfo.usableFreeTime > 0 && ridingInfo.ridingEduTip != null && ridingInfo.ridingEduTip.isDiscountType) {
            val desc = if (TextUtils.isEmpty(ridingInfo.usableFreeTimeDesc)) {
                mContext.getString(R.string.ride_onservice_count_donw)
            } else {
                ridingInfo.usableFreeTimeDesc
            }
            startCountDown(desc, (ridingInfo.usableFreeTime * 1000).toLong())
        } else {
            stopCountDown()
            showCost(ridingInfo)
        }
        val rideCardTip = ridingInfo.rideCardTip
        if (rideCardTip != null) {
            view.showRideCardTip(rideCardTip)
        }
    }

    /**
     * The temporary-lock branch applies only when the lock is charged alone. Otherwise a
     * non-positive realCost shows the large "will charge" text and returns before touching the
     * chronometer.
     */
    private fun showCost(ridingInfo: RideRidingInfo) {
        var formattedCost: String
        var time: Long
        if (tempLocked && ridingInfo.isTempLockChargeAlone) {
            // 临时锁车，如果单独记费就只展示临时锁车费用
            time = SystemClock.elapsedRealtime() - ridingInfo.tempLockFeeTime * 1000
            formattedCost = FormatUtils.formatCentsToYuan(ridingInfo.tempLockCost)
        } else {
            if (ridingInfo.realCost <= 0) {
                // 费用为0时，显示将收费提示
                val text = mContext.getString(R.string.ride_onservice_will_charge)
                view.showLargeCountDown(text)
                return
            }
            // Partial minutes round up. For example, feeTime 125 gives 2 minutes plus 1 for the 5
            // leftover seconds, so 3.
            time = if (minuteBilling) {
                // 分钟计费的，不足一分钟按一分钟算
                val min = ridingInfo.feeTime / 60
                val second = ridingInfo.feeTime % 60
                min + (if (second > 0) 1 else 0)
            } else {
                // 按秒计时的，计算计时器的起始时间
                SystemClock.elapsedRealtime() - ridingInfo.feeTime * 1000
            }
            formattedCost = FormatUtils.formatCentsToYuan(ridingInfo.realCost)
        }
        if (minuteBilling) {
            // 分钟计费的，直接显示Minute即可
            view.showCostAndMinutes(formattedCost, time.toString())
        } else {
            view.showRealTimeCost(formattedCost, time)
        }
    }

    /**
     * Does nothing while a timer already exists. A later call keeps the running timer with its
     * original desc and total until stopCountDown clears it.
     */
    private fun startCountDown(desc: String, total: Long) {
        if (countDownTimer == null) {
            countDownTimer = object : CountDownTimer(total, 1000L) {
                override fun onTick(ms: Long) {
                    // Ticks under one second are skipped, and so are ticks while temporarily
                    // locked, which leaves the last text in place. desc is used as a format string
                    // with the whole seconds left; for example, 59500 ms formats 59.
                    if (ms >= 1000 && !tempLocked) {
                        view.showCountDown(java.lang.String.format(desc, ms / 1000))
                    }
                }

                override fun onFinish() {
                    if (!tempLocked) { // 锁车中不刷新费用
                        // Reads the latest riding info from the view model rather than the value
                        // captured at start, so the cost reflects updates made during the
                        // countdown.
                        val ridingInfo = ridingInfoViewModel.ridingInfo?.value
                        if (ridingInfo != null) {
                            showCost(ridingInfo)
                        }
                    }
                }
            }
            countDownTimer?.start()
        }
    }

    /**
     * Clearing the field is what lets startCountDown create a fresh timer next time.
     */
    private fun stopCountDown() {
        countDownTimer?.cancel()
        countDownTimer = null
    }

    /**
     * The "bike" business type uses the current HT order and the valuation rules URL. Any other
     * type uses the current BH order and the cost page URL. Each branch reports the same click
     * event with different attached info.
     */
    override fun onQuestionClick() {
        val url: String
        val webParams = WebViewService2.WebPageParams()
        if (RideRouter.getInstance().bizType == "bike") {
            val order = RideOrderManager.getInstance().currentHtOrder
            url = HtwUrls.buildValuationRulesUrl(order.bikeId, order.orderIdString, 2)
            webParams.showRefresh = false
            RideTrace.createEvent("ride_riding_bubble_ck")
                    .addBikeInfo()
                    .addBikeOrderInfo()
                    .report()
        } else {
            val order = RideOrderManager.getInstance().currentBhOrder
            val orderId = order.orderIdText
            val bikeId = order.bikeId
            val cityId = order.cityExtId
            url = WebUrls.getCostPageUrl(orderId, cityId, bikeId, 1)
            webParams.showRefresh = false
            RideTrace.createEvent("ride_riding_bubble_ck")
                    .addEbikeInfo()
                    .report()
        }
        webParams.url = url
        val appEnvService = AmmoxServiceManager.getInstance().getService(AppEnvService::class.java)
        // An independent app opens the page with open; any other environment uses launch.
        if (appEnvService.appEnv == AppEnvService.AppEnv.INDEPENDENT_APP) {
            BizServices.getWebView().open(mContext, webParams)
        } else {
            BizServices.getWebView().launch(mContext, webParams)
        }
    }

    /**
     * The tip URL gets the biz card parameter appended before it is opened with the same
     * environment-dependent web view call as onQuestionClick.
     */
    override fun onTipClick(url: String, type: Int) {
        val webParams = WebViewService2.WebPageParams()
        webParams.url = UrlParamUtil.appendBizCard(url)
        val appEnvService = AmmoxServiceManager.getInstance().getService(AppEnvService::class.java)
        if (appEnvService.appEnv == AppEnvService.AppEnv.INDEPENDENT_APP) {
            BizServices.getWebView().open(mContext, webParams)
        } else {
            BizServices.getWebView().launch(mContext, webParams)
        }
    }
}
