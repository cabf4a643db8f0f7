/*
 * Declares the request for the cms.htw.delivery.batch API, with the signing and encryption flags
 * set, and types its reply as MarketingResponseData.
 */
package com.didi.ride.biz.data.marketing

import com.didi.bike.ammox.biz.kop.KopApi
import com.didi.bike.ammox.biz.kop.Request
import com.google.gson.annotations.SerializedName

@KopApi(
    api = "cms.htw.delivery.batch",
    version = "1.0.0",
    product = "ofo",
    needSign = true,
    encrypted = true
)
/**
 * The fields are private, so their JSON keys come only from SerializedName, which holds them fixed
 * even if the properties are renamed.
 */
data class MarketingHomePageBikeReq(
        @SerializedName("marketingSpotIds") private val marketingSpotIds: String,
        @SerializedName("accuracy") private val accuracy: String,
        @SerializedName("extra") private val extra: String

) : Request<MarketingResponseData>
