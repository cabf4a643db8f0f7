/*
 * Drives the home-page marketing half-screen popup: it waits for the first selected home tab,
 * picks a spot id from it, requests marketing config once the personalized guide is done, and
 * renders the reply into HalfScreenBoardView. Control runs from the tab observer in onAdd through
 * checkSpotRequest to requestHalfMarketingConfig, and the reply comes back through the
 * homePageData observer into updateView. spotIndex and pageType are set from the tab, and pageType
 * is stamped on every trace through fillTrace. campaignUnitId is captured while tracing and read
 * when the user jumps.
 */
package com.didi.ride.component.halfscreenborad.presenter

import android.os.Bundle
import android.view.View
import androidx.lifecycle.Observer
import com.didi.bike.ammox.biz.webview.WebViewService2
import com.didi.bike.base.ViewModelHelper
import com.didi.bike.utils.AppDebugUtils
import com.didi.bike.utils.PageSourceTracker
import com.didi.bike.utils.TimeUtils
import com.didi.onecar.base.IPresenter
import com.didi.ride.biz.RideTrace
import com.didi.ride.biz.data.marketing.MarketingHomePageData
import com.didi.ride.biz.data.marketing.MarketingResponseData
import com.didi.ride.biz.manager.CityConfigManager
import com.didi.ride.biz.viewmodel.RideHomeTabViewModel
import com.didi.ride.biz.viewmodel.RideMarketingHalfScreenBoardViewModel
import com.didi.ride.biz.viewmodel.RidePersonalizedGuideViewModel
import com.didi.ride.component.halfscreenborad.view.HalfScreenBoardView
import com.didi.ride.component.halfscreenborad.view.HalfScreenBoardView.HalfScreenBoardModel
import com.didi.ride.openh5.OpenH5Utils
import com.didi.ride.util.RideLog
import com.didi.ride.util.UrlUtil
import com.didi.sdk.app.BusinessContext
import com.didi.sdk.util.SystemUtil
import com.didichuxing.dfbasesdk.utils.GsonUtils

//半屏弹窗 container 层 presenter
class RideHalfScreenBoardContainerPresenter(businessContext: BusinessContext, private val traceModel: TraceModel) : IPresenter<HalfScreenBoardView>(businessContext.context) {
    /**
     * Tab index plus 2 when the city has more than one home business; see updatePageType.
     */
    private var pageType = 0
    private var spotIndex = 0
    private var bizContentList:  List<Any?>? = null

    companion object {
        /**
         * Maps the status codes used in traces to text. Only 0, 2, 3, 4 and 5 are produced in this
         * class, and unknown codes give "".
         */
        fun describeStatus(status: Int): String {
            return when (status) {
                0 -> "OK"
                1 -> "GENERAL_ERROR"
                2 -> "API_GENERAL_EXCEPTION"
                3 -> "NO_DATA"
                4 -> "RENDER_ERROR"
                5 -> "INVALID_JSON"
                6 -> "INVALID_CONFIG"
                7 -> "JUMP_ERROR"
                8 -> "USE_LOCAL_CONFIG"
                9 -> "REJECTED"
                else -> ""
            }
        }
    }

    /**
     * The view models are fetched lazily from hostFragment on first access, which happens in onAdd
     * or later.
     */
    private val mViewModel by lazy {
        ViewModelHelper.getViewModel(hostFragment, RideMarketingHalfScreenBoardViewModel::class.java)
    }
    private val homeTabViewModel by lazy {
        ViewModelHelper.getViewModel(hostFragment, RideHomeTabViewModel::class.java)
    }
    private val mPersonalizedGuideDone by lazy {
        ViewModelHelper.getViewModel(hostFragment, RidePersonalizedGuideViewModel::class.java)
    }

    /**
     * Records the life start time before anything else, so life_duration in every trace counts
     * from here.
     */
    override fun onAdd(arguments: Bundle) {
        super.onAdd(arguments)
        traceModel.setStartTime(TimeUtils.elapsedRealtime())
        // Reacts only to the first non-null tab value, then removes itself, so the spot request is
        // made at most once per onAdd.
        homeTabViewModel.selectedTab.addObserver(lifecycleOwner, object : Observer<Int?> {
            override fun onChanged(t: Int?) {
                t?.let {
                    homeTabViewModel.selectedTab.removeObserver(this)
                    logDebug("RideOrder_f", " t = $it")
                    spotIndex = it
                    // The city config's homeBizList size decides whether pageType gets the extra
                    // offset.
                    val config = CityConfigManager.getInstance().getCityConfig(mContext)
                    bizContentList = config.homeBizList
                    updatePageType()
                    checkSpotRequest()
                }
            }
        })

        // Only replies for the two popup spot ids are rendered, and other spots on the same
        // LiveData are ignored.
        mViewModel.homePageData.addObserver(lifecycleOwner, Observer<MarketingHomePageData> { data ->
            logDebug("getHalfMarketingConfig", data)
            if (data.marketingSpotId.isNullOrEmpty().not() && data.marketingSpotId in listOf("didi-bike-homepage-popup", "didi-ebike-homepage-popup")) {
                updateView(data)
            }
        })
    }

    /**
     * Example: tab 2 with two home businesses gives pageType 4, while tab 1 with one business
     * gives 1. The guard returns early once pageType is above 2.
     */
    private fun updatePageType() {
        if (pageType > 2) return
        val isEnhanceType = bizContentList?.size ?: 0 > 1
        pageType = spotIndex
        if (isEnhanceType) pageType += 2
    }

    private fun checkSpotRequest() {
        if (mPersonalizedGuideDone == null) return
        // Tab index 2 selects the ebike spot, and any other index selects the bike spot.
        val spotId = spotIdOf(spotIndex)
        logDebug("tryget", "spotId = $spotId")
        if (spotId.isEmpty()) return
        // If the guide is not done yet, it waits for the first guideDoneData change and requests
        // only if that value is true. A false value means no request is made from here.
        if (mPersonalizedGuideDone.isGuideDone()) {
            requestHalfMarketingConfig(spotId)
        } else {
            mPersonalizedGuideDone.guideDoneData.addObserver(lifecycleOwner, object: Observer<Boolean> {
                override fun onChanged(t: Boolean?) {
                    mPersonalizedGuideDone.guideDoneData.removeObserver(this)
                    if (t == true) requestHalfMarketingConfig(spotId)
                }
            })
        }
    }

    /**
     * Set by the trace builders from the variant info and read by the jump listener for
     * PageSourceTracker.
     */
    private var campaignUnitId: String = ""

    private fun requestHalfMarketingConfig(spotId: String) {
        // Stage timing starts here, so stage_duration is measured from the request rather than
        // from onAdd.
        traceModel.setStageStartTime(TimeUtils.elapsedRealtime())
        // This local is captured by buildEvent and the callbacks, so a value set in one event
        // carries into later events of the same request.
        var status = 0

        // Builds a response event. A variant with an empty backImg sets status 4, and the failure
        // callback sets status 5, before fillTrace writes the status.
        fun buildEvent(eventName: String, data: MarketingResponseData?): RideTrace.EventBuilder {
            return RideTrace.newBuilder(eventName).apply {
                putString("layout_id", data?.data?.layoutId ?: "")
                putString("type", "1")
                putString("biz_content", if (data?.data != null) getBizContentIds(data.data) else "")
                putString("cms_ttid", "htw_didi")
                data?.data?.getBizContentData { putString("campaign_id", it?.firstOrNull()?.campaignId) }

                data?.data?.getVariantInfoData({
                    putBoolean("is_ad", it.enableAd)
                    putString("campaign_unit_id", it.campaignUnitId)
                    putString("link_type", it.linkType)
                    campaignUnitId = it.campaignUnitId
                    if (it.backImg.isNullOrEmpty()) status = 4
                }, {
                    status = 5
                })
                fillTrace(this, spotId, status)
            }
        }

        // Both pre-request events carry status 0.
        fillTrace(RideTrace.newBuilder("tech_cms_flow_dialog_init"), spotId, status).send()
        fillTrace(RideTrace.newBuilder("tech_cms_flow_request_sent"), spotId, status).send()

        mViewModel.loadHomePage(mContext, spotId, {
            // A null reply, or one that serializes to an empty JSON object, is marked 3 (NO_DATA)
            // before both events are sent.
            if (it == null || "{}".equals(GsonUtils.toJson(it))) {
                status = 3
            }
            buildEvent("tech_cms_flow_request_received", it).send()
            buildEvent("tech_cms_flow_data_parsed", it).send()
        }, { code, msg ->
            fillTrace(RideTrace.newBuilder("tech_cms_flow_request_received"), spotId, 2).putString("err_msg", "code = $code, msg = $msg").send()
        })
    }

    private fun updateView(data: MarketingHomePageData) {
        var status = 0
        // The homePageData observer only calls this after checking that marketingSpotId is
        // non-empty and is one of the popup ids.
        val spotId = data.marketingSpotId!!
        val model = HalfScreenBoardModel()

        // Besides tracing, this copies the variant info into model, so model is filled only by
        // calls to trace.
        fun trace(eventName: String): RideTrace.EventBuilder {
            return RideTrace.newBuilder(eventName).apply {
                putString("layout_id", data.layoutId)
                putString("type", "1")
                putString("biz_content", getBizContentIds(data))
                putString("cms_ttid", "htw_didi")
                data.getBizContentData { putString("campaign_id", it?.firstOrNull()?.campaignId) }

                data.getVariantInfoData({
                    putBoolean("is_ad", it.enableAd)
                    putString("campaign_unit_id", it.campaignUnitId)
                    putString("link_type", it.linkType)
                    model.logo = it.logo
                    model.enableAd = it.enableAd
                    model.backImg = it.backImg
                    model.backLink = it.backLink
                    model.deepLink = it.deepLink
                    model.linkType = it.linkType
                    campaignUnitId = it.campaignUnitId
                    if (it.backImg.isNullOrEmpty()) status = 4
                }, {
                    status = 5
                })
                fillTrace(this, spotId, status, model)
            }
        }

        model.closeListener = View.OnClickListener {
            view?.dismiss()
            trace("phpub_cms_view_ck").putString("action", "close").send()
            trace("tech_cms_flow_dialog_tapped").send()
            trace("tech_cms_flow_dialog_disappeared").send()
        }

        model.jumpListener = View.OnClickListener {
            // Only linkType "1" opens a web page, using backLink as the URL and deepLink as the
            // source. The popup is dismissed and traced for every link type.
            if ("1" == model.linkType) {
                val backLink = model.backLink.orEmpty().trim()
                val deepLink = model.deepLink.orEmpty().trim()
                openH5Page(backLink, deepLink)
            }
            view?.dismiss()
            trace("phpub_cms_view_ck").putString("action", "jump").send()
            trace("tech_cms_flow_dialog_tapped").send()
            trace("tech_cms_flow_dialog_disappeared").send()
            //设置fromSpot
            PageSourceTracker.setFromSpot(spotId)
            PageSourceTracker.setFromContent(campaignUnitId)
        }

        // These trace calls fill model through the variant callback, so they must run before
        // setModel.
        trace("phpub_cms_view_sw").send()
        trace("tech_cms_flow_dialog_rendered").send()
        view?.setModel(model)
    }

    /**
     * Adds the fields every event shares. Example: spot "didi-ebike-homepage-popup" with status 5
     * gives biz_type "2", status "5" and status_msg "INVALID_JSON". The model is serialized into
     * err_msg only when one is passed.
     */
    private fun fillTrace(builder: RideTrace.EventBuilder, spotId: String, status: Int, model: HalfScreenBoardModel? = null): RideTrace.EventBuilder {
        return builder.apply {
            putString("spot_id", spotId)
            putString("biz_type", mapSpotToType(spotId))
            putString("status", status.toString())
            putString("status_msg", describeStatus(status))
            // The session id joins the spot id and the current server time.
            putString("session_id", "${spotId}_${TimeUtils.currentServerTime()}")
            putString("pagetype", pageType.toString())
            putString("os_type", "android")

            val lifeDuration = traceModel.getLifeDuration()
            putLong("life_duration", lifeDuration)
            putLong("stage_duration", traceModel.getStageDuration(lifeDuration))

            putString("version", SystemUtil.getVersionName(mContext))
            model?.let { putString("err_msg", "model:${GsonUtils.toJson(it)}") }
        }
    }

    /**
     * Returns the first bizContent entry, or "" when the list is null or empty.
     */
    private fun getBizContentIds(data: MarketingHomePageData) = run {
        data.bizContent?.run { if (isNotEmpty()) firstOrNull() else "" } ?: ""
    }

    private fun mapSpotToType(spotId: String) = when (spotId) {
        "didi-bike-homepage-popup" -> "1"
        "didi-ebike-homepage-popup" -> "2"
        else -> ""
    }

    /**
     * Only index 2 maps to the ebike spot.
     */
    private fun spotIdOf(spotIndex: Int) =
            if (spotIndex == 2) {
                "didi-ebike-homepage-popup"
            } else {
                "didi-bike-homepage-popup"
            }


    /**
     * Serializes msg to JSON and logs it only in debuggable builds.
     */
    private fun logDebug(tag: String, msg: Any) {
        if (AppDebugUtils.isDebuggable(mContext)) {
            RideLog.log("$tag>>>", GsonUtils.toJson(msg))
        }
    }

    /**
     * The URL is passed through UrlUtil.buildUrl, and the page opens without a refresh control and
     * with cache loading on.
     */
    private fun openH5Page(url: String?, source: String) {
        val params = WebViewService2.WebPageParams()
        params.url = UrlUtil.buildUrl(mContext, url, null)
        params.source = source
        params.showRefresh = false
        params.loadFromCache = true
        OpenH5Utils.openH5(mContext, params)
    }

}
