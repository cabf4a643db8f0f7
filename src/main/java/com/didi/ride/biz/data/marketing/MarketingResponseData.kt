/*
 * Wraps the payload found under either of two JSON keys, the second accepted as an alternate name.
 */
package com.didi.ride.biz.data.marketing

import com.google.gson.annotations.SerializedName

data class MarketingResponseData(
    @SerializedName(value = "didi-ebike-homepage-popup", alternate = ["didi-bike-homepage-popup"])
    val data: MarketingHomePageData,

    )
