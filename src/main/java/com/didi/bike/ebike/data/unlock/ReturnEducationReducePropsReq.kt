package com.didi.bike.ebike.data.unlock

import com.didi.bike.ammox.biz.kop.KopApi
import com.didi.bike.ammox.biz.kop.Request
import com.google.gson.annotations.SerializedName

/**
 * 还车教育立减
 */
@KopApi(api = "hm.activity.EducationReduceActivityRemoteInfo.queryInfo", version = "1.0.0", product = "ofo")
data class ReturnEducationReducePropsReq(@SerializedName("cityId") val cityId: Int = 0,
                                         @SerializedName("orderId") val orderId: Long = 0L,
                                         @SerializedName("bizType") val bizType: Int = 1) : Request<EducationProps>
