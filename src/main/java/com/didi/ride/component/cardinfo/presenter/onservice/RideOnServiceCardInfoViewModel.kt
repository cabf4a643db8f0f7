/*
 * Requests the ride card task data for the in-ride card and publishes it. loadCardInfo picks the
 * product and biz ids from cardType and fills in the city, the traffic center and a JSON extra. It
 * stores the request in lastRequest and sends it through Kop. A success posts the response to
 * cardInfo, while a failure posts nothing.
 */
package com.didi.ride.component.cardinfo.presenter.onservice

import com.didi.bike.ammox.biz.AmmoxBizService
import com.didi.bike.ammox.biz.BizServices
import com.didi.bike.ammox.biz.kop.KopCallback
import com.didi.bike.base.BaseViewModel
import com.didi.ride.biz.RideRetryConfig.BizCodeHelper
import com.didi.ride.biz.data.card.RideGetCardTaskReq
import com.didi.ride.biz.data.card.RideGetCardTaskResp
import org.json.JSONObject

class RideOnServiceCardInfoViewModel : BaseViewModel() {

    val cardInfo = newLiveData<RideGetCardTaskResp>()
    /**
     * Only this class can assign it. The presenter reads it when a response arrives.
     */
    var lastRequest: RideGetCardTaskReq? = null
        private set

    fun loadCardInfo(cardType: Int) {
        // A cardType of 1 selects 249, and any other value selects 251.
        val productId = if (cardType == 1) 249 else 251
        val request = RideGetCardTaskReq()
        request.productId = productId
        request.trafficCenterId = "riding_marketing_info"
        val cityId = AmmoxBizService.getLocService().cityInfo.cityId

        val extra = JSONObject()
        request.cityId = cityId
        // bizId follows productId: 249 gives 309 and anything else gives 363. The same value is
        // copied into the extra as bizIdSplicing.
        request.bizId = if (productId == 249) 309 else 363
        extra.put("bizIdSplicing", request.bizId)
        extra.put("source", BizCodeHelper.getBizCode(2))
        request.extra = extra.toString()

        // Stored before sending, so it is set even if the request later fails.
        lastRequest = request

        BizServices.getKop().send(request, object : KopCallback<RideGetCardTaskResp> {
            override fun onSuccess(rideGetCardTaskResp: RideGetCardTaskResp) {
                cardInfo.postValue(rideGetCardTaskResp)
            }

            override fun onFailure(errNo: Int, msg: String) {
            }
        })
    }

}
