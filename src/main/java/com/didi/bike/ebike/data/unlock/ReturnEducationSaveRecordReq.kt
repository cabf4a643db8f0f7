package com.didi.bike.ebike.data.unlock

import com.didi.bike.ammox.biz.kop.KopApi
import com.didi.bike.ammox.biz.kop.Request
import com.google.gson.annotations.SerializedName

/**
 * 还车 已读立减上报
 */
@KopApi(api = "hm.activity.EducationReduceActivityRemoteInfo.record", version = "1.0.0", product = "ofo")
data class ReturnEducationSaveRecordReq(@SerializedName("cityId") var cityId: Int = 0,
                                        @SerializedName("orderId") var orderId: Long = 0L,
                                        @SerializedName("bizType") val bizType: Int = 1) : Request<Any>
