/*
 * Loads the marketing data for a half-screen board at one spot. loadHomePage builds its request
 * from three values: the spot id wrapped in a one-element JSON array, the accuracy of the cached
 * location as a string, and a JSON extra carrying the unique id from MiaoZhenIdHelper. It then
 * sends the request through Kop. The caller's callbacks receive the raw outcome, and a non-null
 * data field is also posted to homePageData for observers.
 */
package com.didi.ride.biz.viewmodel

import android.content.Context
import com.didi.bike.ammox.biz.AmmoxBizService
import com.didi.bike.ammox.biz.BizServices
import com.didi.bike.ammox.biz.kop.KopCallback
import com.didi.bike.base.BHLiveData
import com.didi.bike.base.BaseViewModel
import com.didi.bike.cms.util.MiaoZhenIdHelper
import com.didi.bike.utils.JsonUtil
import com.didi.ride.biz.data.marketing.MarketingConfigLoginReq
import com.didi.ride.biz.data.marketing.MarketingHomePageBikeReq
import com.didi.ride.biz.data.marketing.MarketingHomePageData
import com.didi.ride.biz.data.marketing.MarketingResponseData
import com.didichuxing.dfbasesdk.utils.GsonUtils

class RideMarketingHalfScreenBoardViewModel : BaseViewModel() {

    private val homePageData: BHLiveData<MarketingHomePageData> = newLiveData()

    fun loadHomePage(context: Context, spotId: String, success: (MarketingResponseData?) -> Unit, fail: (Int, String?) -> Unit) {
        val commonExtra = MarketingConfigLoginReq.CommonExtra()
        commonExtra.adFeature = MiaoZhenIdHelper.getUniqueId()
        val didiLocation = AmmoxBizService.getLocService().cacheLocationInfo
        // Example: a spotId of "a1" is sent as ["a1"].
        val spotIdsParam = GsonUtils.toJson(listOf(spotId))
        val commonExtraParam = JsonUtil.jsonFromObject(commonExtra)

        val accuracy = didiLocation.accuracy.toString()
        val request = MarketingHomePageBikeReq(spotIdsParam, accuracy, commonExtraParam)
        BizServices.getKop().send(request, object : KopCallback<MarketingResponseData> {
            override fun onSuccess(t: MarketingResponseData?) {
                // The success callback runs first and receives the response even when the response
                // or its data is null. Only non-null data reaches the LiveData.
                success.invoke(t)
                t?.data?.let {
                    homePageData.postValue(it)
                }
            }

            // Failures reach only the fail callback, and homePageData keeps its previous value.
            override fun onFailure(errNo: Int, errMsg: String?) {
                fail.invoke(errNo, errMsg)
            }

        })
    }

    fun getHomePageData(): BHLiveData<MarketingHomePageData> {
        return homePageData
    }
}
