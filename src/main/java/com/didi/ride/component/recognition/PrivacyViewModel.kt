/*
 * Calls the privacy service for the ebike business: one request fetches the privacy documents to
 * show, the other signs one document. Each reply is parsed into PrivacyResp and posted to its own
 * live data, which the UI reads through the two getters. A failed request or an empty body posts
 * null instead.
 */
package com.didi.ride.component.recognition

import android.content.Context
import com.didi.bike.ammox.biz.AmmoxBizService
import com.didi.bike.ammox.tech.AmmoxTechService
import com.didi.bike.ammox.tech.ITech
import com.didi.bike.base.BHLiveData
import com.didi.bike.base.BaseViewModel
import com.didi.bike.utils.JsonUtil
import com.didi.sdk.util.SystemUtil

class PrivacyViewModel : BaseViewModel() {
    private val privacyLiveData: BHLiveData<PrivacyResp> = createLiveData()
    private val signLiveData: BHLiveData<PrivacyResp> = createLiveData()

    companion object

    fun fetchPrivacyPopList(context: Context) {
        AmmoxBizService.getBusinessService().setCurrentBusiness("ebike")
        val token = AmmoxBizService.getUserInfoService().getToken()

        // The token and app version travel as query parameters of a GET request, which is sent
        // with an empty header list.
        val url = "https://api.ride.example/gulfstream/confucius/api/privacy/app/popList?appid=YOUR_APP_ID" +
                "&caller=hm_blackhorse_app&" +
                "appversion=${SystemUtil.getVersionName(context)}" +
                "&token=$token"

        AmmoxTechService.getHttpService().get(url, arrayListOf(), object : ITech.ICallback {
            //相应成功
            override fun onSuccess(data: String?) {
                if (data != null) {
                    // A parsed reply is posted even when errno is nonzero, so observers must call
                    // success() to tell a server error from a good answer.
                    val rsp = JsonUtil.fromJson(data, PrivacyResp::class.java)
                    privacyLiveData.postValue(rsp)
                } else {
                    // Null covers both an empty body and a failed request, so observers cannot
                    // tell them apart.
                    privacyLiveData.postValue(null)
                }
            }

            //相应失败
            override fun onFailure(error: String?) {
                privacyLiveData.postValue(null)
            }

        })
    }

    /**
     * The doc_id and scene pair matches the fields that getUnauthorizedPrivacy fills on a
     * PrivacyContent.
     */
    fun signPrivacyDoc(context: Context, doc_id: String, scene: String) {
        AmmoxBizService.getBusinessService().setCurrentBusiness("ebike")
        val token = AmmoxBizService.getUserInfoService().getToken()
        val version = SystemUtil.getVersionName(context)

        val url = StringBuilder().append("https://api.ride.example/gulfstream/confucius/")
            .append("api/privacy/app/sign").toString()

        // Unlike the list call, the parameters go in a form-encoded POST body rather than in the
        // URL, which matches the header below.
        val body = "appid=YOUR_APP_ID&caller=hm_blackhorse_app&scene=$scene&doc_id=$doc_id&token=$token&" +
                "appversion=${version}"

        AmmoxTechService.getHttpService().post(url, body, mapOf(
            "contentType" to "application/x-www-form-urlencoded"
        ), object : ITech.ICallback {
            //相应成功
            override fun onSuccess(data: String?) {
                if (data != null) {
                    val rsp = JsonUtil.fromJson(data, PrivacyResp::class.java)
                    signLiveData.postValue(rsp)
                } else {
                    signLiveData.postValue(null)
                }
            }

            override fun onFailure(error: String?) {
                signLiveData.postValue(null)
            }

        })

    }

    fun getSignLiveData(): BHLiveData<PrivacyResp> {
        return signLiveData
    }

    fun getPrivacyLiveData(): BHLiveData<PrivacyResp> {
        return privacyLiveData
    }
}
