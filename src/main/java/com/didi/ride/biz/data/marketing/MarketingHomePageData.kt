/*
 * Holds one marketing spot entry whose variantInfo and bizContent hold JSON text; two helpers
 * parse that text with Gson and pass the results to callbacks.
 */
package com.didi.ride.biz.data.marketing

import com.didichuxing.dfbasesdk.utils.GsonUtils

data class MarketingHomePageData(

    val bizContent: List<String>?,
    val endTime: String?,
    val isAd: String?,
    val layoutId: String?,
    val layoutInfo: LayoutInfo?,
    val marketingSpotId: String?,
    val thirdTrackings: Any,
    val tracking: List<Any>,
    val variantInfo: String?,
) {

    /**
     * Any exception thrown while parsing goes to catch instead of back; by default catch does
     * nothing.
     */
    fun getVariantInfoData(back: (HomePageBikeVariantInfo) -> Unit, `catch`: (Exception) -> Unit = {}) {
        try {
             val variantInfoData = GsonUtils.fromJson(variantInfo,HomePageBikeVariantInfo::class.java)
            back.invoke(variantInfoData)
        }catch (e: Exception){
            `catch`(e)
        }
    }

     fun getBizContentData(back: (List<HomePageBikeBizContent>?) -> Unit){
         try {
           // A null bizContent passes null to back; one element that fails to parse drops the
           // whole list.
           val bizContentData= bizContent?.map {
                 GsonUtils.fromJson(it,HomePageBikeBizContent::class.java)
             }
            back.invoke(bizContentData)
         }catch (e: Exception){
             // parse failures are ignored and the callback is not invoked
         }
    }
}
