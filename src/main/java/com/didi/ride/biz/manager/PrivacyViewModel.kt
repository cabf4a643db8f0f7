/*
 * Runs the two privacy HTTP calls and passes their results to observers through live data.
 * fetchPrivacyListFor sends a GET for the pop-up list and posts the parsed PrivacyResp, or null on
 * failure. signPrivacy posts a form-encoded signature and then posts an integer code. The variants
 * with fewer parameters call the full ones with a fixed app id and caller. Values are posted from
 * the HTTP callbacks, so observers see a result only after the request returns.
 */
package com.didi.ride.biz.manager

import android.content.Context
import android.text.TextUtils

import com.didi.bike.ammox.biz.AmmoxBizService
import com.didi.bike.ammox.tech.TechServices
import com.didi.bike.ammox.tech.http.HttpCallback
import com.didi.bike.base.BHLiveData
import com.didi.bike.base.BaseViewModel
import com.didi.bike.utils.JsonUtils
import com.didi.sdk.util.SystemUtil

import org.json.JSONObject

class PrivacyViewModel : BaseViewModel() {

    /**
     * A null value means the request failed or returned no body.
     */
    private val privacyLiveData: BHLiveData<PrivacyResp> = newLiveData()

    // 签署结果：0 成功，1 请求失败，2 未登录，其余为接口返回的 errno
    private val signLiveData: BHLiveData<Int> = newLiveData()

    /**
     * Passes an empty scene, so no scene_str parameter is added.
     */
    fun fetchPrivacyList(context: Context) {
        fetchPrivacyListFor(context, "YOUR_APP_ID", "YOUR_CALLER", "");
    }

    fun fetchPrivacyListFor(
        context: Context,
        appId: String,
        caller: String,
        sceneStr: String?
    ) {
        val share = AmmoxBizService.getUserInfoService()
        // The value sent as token comes from getUid.
        val authToken = share.getUid()
        val appVersion = SystemUtil.getVersionName(context)

        val url = StringBuilder("https://api.service.example/gulfstream/confucius/")
        url.append("api/privacy/app/popList?")
        // Values are appended without URL encoding, so they enter the query exactly as given.
        url.append("appid=$appId")
        url.append("&caller=$caller")
        url.append("&appversion=$appVersion")
        url.append("&token=$authToken")
        // Added only when non-null and non-empty: null and "" are both omitted.
        if (!TextUtils.isEmpty(sceneStr)) {
            url.append("&scene_str=$sceneStr")
        }
        TechServices.getHttpService().get(url.toString(), ArrayList(),
            object : HttpCallback {
                override fun onSuccess(s: String?) {
                    s?.let {
                        // The parsed object is posted as is; its errno is not checked here.
                        val resp = JsonUtils.fromJson(it, PrivacyResp::class.java)
                        privacyLiveData.postValue(resp)
                    } ?: privacyLiveData.postValue(null)
                }

                override fun onFailure(s: String?) {
                    privacyLiveData.postValue(null)
                }
            })
    }

    fun signPrivacyDefault(
        context: Context,
        doc_id: String,
        scene: String
    ) {
        signPrivacy(context, doc_id, scene, "YOUR_APP_ID", "YOUR_CALLER");
    }

    fun signPrivacy(
        context: Context,
        doc_id: String,
        scene: String,
        appId: String,
        caller: String
    ) {
        // Login is checked before any network call. The 2 posted here is treated as signed by the
        // dialog and cached.
        if (AmmoxBizService.getUserInfoService().isLoginValid().not()) {
            // 未登录，返回 2
            signLiveData.postValue(2)
            return
        }
        val token = AmmoxBizService.getUserInfoService().getUid()
        val appVersion = SystemUtil.getVersionName(context)
        // Form body with the same fields as the list query plus scene and doc_id, again without
        // encoding.
        val sb = StringBuilder()
        sb.append("appid=" + appId)
            .append("&caller=" + caller)
            .append("&scene=" + scene)
            .append("&doc_id=" + doc_id)
            .append("&appversion=" + appVersion)
            .append("&token=" + token)
        // Sets the header that tells the server the body is form-encoded.
        val map = mapOf("contentType" to "application/x-www-form-urlencoded")
        TechServices.getHttpService().postMap(
            "https://api.service.example/gulfstream/confucius/api/privacy/app/sign?",
            sb.toString(),
            map,
            object : HttpCallback {
                override fun onSuccess(s: String?) {
                    s?.let {
                        val resp = JsonUtils.fromJson(it, JSONObject::class.java)
                        // A missing errno reads as 0, so it counts as success, and a null parse
                        // result gives 1. For example, a body of {"errno":5} posts 5, which the
                        // dialog treats as a failure.
                        signLiveData.postValue(resp?.optInt("errno", 0) ?: 1)
                    } ?: signLiveData.postValue(1)
                }

                override fun onFailure(s: String?) {
                    // Network failure and an empty body both map to 1.
                    signLiveData.postValue(1)
                }
            })
    }

    fun getSignLiveData(): BHLiveData<Int> = signLiveData

    fun getPrivacyLiveData(): BHLiveData<PrivacyResp> = privacyLiveData

    companion object
}
