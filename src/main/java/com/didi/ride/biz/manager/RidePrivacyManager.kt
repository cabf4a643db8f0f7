/*
 * Runs a privacy-agreement check for a fragment. It asks PrivacyViewModel for the privacy
 * protocols and shows a non-cancelable dialog when one is unauthorized. When the user agrees, it
 * signs that protocol through the same view model. Each outcome is sent to every queued
 * IPrivacyAgreedCallback, the queue is then emptied, and sAgreed keeps the result for callbacks
 * that register later. A SIGN_TOKEN_INVALID result counts as signed but stores the protocol under
 * a cache key, so signPrivacyWithCache can sign it again later and drop the entry once that
 * succeeds.
 */
package com.didi.ride.biz.manager

import android.text.TextUtils
import android.text.method.ScrollingMovementMethod
import android.view.LayoutInflater
import android.widget.TextView
import androidx.fragment.app.Fragment
import androidx.lifecycle.Observer
import com.didi.bike.ammox.tech.AmmoxTechService
import com.quavinex.blackhorse.baseservice.toast.ToastType
import com.didi.bike.base.ViewModelGenerator
import com.didi.ride.R
import com.didi.ride.biz.RideTrace
import com.didi.ride.dimina.ScanUrlPerformanceRecord
import com.didi.ride.util.H5Util
import com.didi.sdk.view.dialog.FreeDialog
import java.util.concurrent.CopyOnWriteArrayList

object RidePrivacyManager {


    const val DIDI_APP_ID = "10000"
    const val DIDI_CALLER = "passenger_android"

    const val DIDI_SCENE_STR = "bike_qingju_home"
    const val DIDI_SCENE_STR_EN = "bike_qingju_home_en"
    const val DIDI_SCENE_STR_DIDI = "bike"

    /**
     * Storage key for a protocol whose signing returned SIGN_TOKEN_INVALID, saved with its appId
     * and caller.
     */
    private const val CACHE_SIGN_TOKEN_INVALID = "privacy_cache_sign_token_invalid"

    const val BH_APP_ID = "10005"
    const val BH_CALLER = "hm_blackhorse_app"

    const val SIGN_SUCCESS = 0
    const val SIGN_FAIL = 1

    /**
     * 签署token失效
     */
    const val SIGN_TOKEN_INVALID = 2

    /**
     * Outcome of the latest request. Each requestPrivacy call resets it to false, and
     * setPrivacyAgreedCallback reads it to answer at once.
     */
    @Volatile
    internal var sAgreed = false

    /**
     * Callbacks waiting for the current request. A copy-on-write list lets forEach run while a
     * listener adds or removes entries.
     */
    internal val sCallbacks = CopyOnWriteArrayList<IPrivacyAgreedCallback>()

    @JvmStatic
    fun requestPrivacy(
        fragment: Fragment,
        appId: String,
        caller: String,
        scene_str: String? = null,
        callback: IPrivacyAgreedCallback
    ) {

        // With no context the method returns before queuing the callback, so that callback is
        // never called.
        val context = fragment.context ?: return

        // The reset comes before queuing, so a callback set during this request waits instead of
        // getting true from an earlier request.
        sAgreed = false
        sCallbacks.add(callback)

        ScanUrlPerformanceRecord.recordTimestamp(2)

        val privacyViewModel = ViewModelGenerator.getViewModel(
            fragment,
            PrivacyViewModel::class.java
        )

        // Drops observers left by an earlier request on this fragment, so one response cannot open
        // several dialogs.
        privacyViewModel.getPrivacyLiveData().removeObservers(fragment)

        privacyViewModel.getPrivacyLiveData().observeUnsticky(fragment, object : Observer<PrivacyResp> {

            override fun onChanged(resp: PrivacyResp?) {

                // The observer removes itself on the first value it gets, so each request handles
                // only one response.
                privacyViewModel.getPrivacyLiveData().removeObserver(this)

                // A null response is handled like a list with no unauthorized protocol: the user
                // counts as agreed.
                val protocol = resp?.getUnauthorizedPrivacy()

                if (protocol != null) {

                    showProtocolDialog(fragment, protocol, appId, caller) {
                        // it is true when the user agreed and signed, and false when the user
                        // tapped disagree.
                        sAgreed = it
                        sCallbacks.forEach { listener -> listener.onAgreed(it) }
                        sCallbacks.clear()
                    }

                } else {

                    ScanUrlPerformanceRecord.recordTimestamp(3)

                    sAgreed = true
                    sCallbacks.forEach { listener -> listener.onAgreed(true) }
                    sCallbacks.clear()
                }
            }
        })

        // The observer is set up before the fetch starts, so the response has a listener.
        fragment.context?.let {
            privacyViewModel.fetchPrivacyListFor(it, appId, caller, scene_str)
        }

    }

    /**
     * 使用缓存签署的协议
     */
    @JvmStatic
    fun signPrivacyWithCache(fragment: Fragment) {
        // Does nothing when there is no valid cached entry. On failure, or another token-invalid
        // result, the entry stays for a later retry.
        getCachePrivacyContent()?.let { content ->
            doSign(fragment, content, content.appId, content.caller) {
                if (it == SIGN_SUCCESS) {
                    AmmoxTechService.getStorageService().remove(CACHE_SIGN_TOKEN_INVALID)
                }
            }
        }
    }

    private fun showProtocolDialog(
        fragment: Fragment,
        protocol: PrivacyContent,
        appID: String,
        caller: String,
        callback: (Boolean) -> Unit
    ) {
        fragment.context?.run {

            val viewContent = LayoutInflater.from(this)
                .inflate(R.layout.bh_pre_ride_cert_protocal_dialog, null)

            val dialog = FreeDialog.Builder(this)
                .setCustomView(viewContent)
                .setCloseVisible(false)
                .setCancelable(false)
                .setButtonLineVisible(false)
                .build()

            val agree: TextView = viewContent.findViewById(R.id.btn_agree)
            val disagree: TextView = viewContent.findViewById(R.id.btn_disagree)
            val title: TextView = viewContent.findViewById(R.id.title)
            val content: TextView = viewContent.findViewById(R.id.content)
            val protocolView: TextView = viewContent.findViewById(R.id.btn_protocal)

            title.text = protocol.title
            content.text = protocol.content
            agree.text = protocol.agree_btn_text
            disagree.text = protocol.disagree_btn_text
            protocolView.text = protocol.link_text

            // Lets long protocol text scroll inside its TextView.
            content.movementMethod = ScrollingMovementMethod.getInstance()
            protocolView.setOnClickListener {

                // The ck_type values in this dialog are 1 for agree, 2 for disagree and 3 for
                // opening the protocol link.
                RideTrace.newBuilder("qj_homepage_protocolupdate_ck").addParams("ck_type", "3").send()

                H5Util.url2Route(this, protocol.link_url)

            }

            //同意
            agree.setOnClickListener {

                RideTrace.newBuilder("qj_homepage_protocolupdate_ck").addParams("ck_type", "1").send()

                doSign(fragment, protocol, appID, caller) {

                    // A token-invalid result still closes the dialog and reports true to the user.
                    // Only the cache handling differs from a success.
                    if (it == SIGN_SUCCESS || it == SIGN_TOKEN_INVALID) {

                        if (it == SIGN_TOKEN_INVALID) {
                            // appId and caller are copied into the protocol before caching,
                            // because getCachePrivacyContent removes entries where either is
                            // empty.
                            protocol.appId = appID
                            protocol.caller = caller
                            AmmoxTechService.getStorageService()
                                .putJsonObj(CACHE_SIGN_TOKEN_INVALID, protocol)
                        } else if (it == SIGN_SUCCESS) {
                            AmmoxTechService.getStorageService().remove(CACHE_SIGN_TOKEN_INVALID)
                        }

                        AmmoxTechService.getToastService()
                            .showToast(ToastType.Success, "签署成功")
                        dialog.dismissAllowingStateLoss()
                        callback.invoke(true)

                    } else {

                        // On any other result the dialog stays open and the callback is not
                        // called, so the user can tap agree again.
                        AmmoxTechService.getToastService()
                            .showToast(ToastType.Notice, "签署失败,请稍后重试")
                    }
                }
            }

            //不同意
            disagree.setOnClickListener {
                dialog.dismissAllowingStateLoss()
                callback.invoke(false)

                RideTrace.newBuilder("qj_homepage_protocolupdate_ck").addParams("ck_type", "2").send()
            }

            // requireFragmentManager throws IllegalStateException when the fragment is not
            // attached. The catch block then empties the queue without calling any callback.
            try {
                dialog.show(fragment.requireFragmentManager(), "free-dialog")

                RideTrace.newBuilder("qj_homepage_protocolupdate_sw").send()

            } catch (e: Exception) {

                sAgreed = false
                sCallbacks.clear()
            }
        }
    }

    /**
     * Signs one protocol using a one-shot sign observer, like requestPrivacy's fetch, and passes
     * the Int result to callback. If the fragment has no context, nothing is signed and callback
     * is never called.
     */
    internal fun doSign(
        fragment: Fragment, protocol: PrivacyContent, appID: String, caller: String,
        callback: (Int) -> Unit
    ) {

        val privacyViewModel = ViewModelGenerator.getViewModel(
            fragment,
            PrivacyViewModel::class.java
        )

        fragment.context?.let { it ->

            privacyViewModel.getSignLiveData().removeObservers(fragment)

            privacyViewModel.getSignLiveData().observeUnsticky(fragment, object : Observer<Int> {
                override fun onChanged(ret: Int) {
                    privacyViewModel.getSignLiveData().removeObserver(this)
                    callback.invoke(ret)
                }
            })
            privacyViewModel.signPrivacy(
                it,
                protocol.doc_id,
                protocol.scene,
                appID,
                caller
            )
        }
    }

    @JvmStatic
    fun hasCachePrivacy(): Boolean {
        return getCachePrivacyContent() != null
    }

    /**
     * Returns the cached protocol only when both caller and appId are non-empty. Otherwise it
     * removes the entry and returns null.
     */
    private fun getCachePrivacyContent(): PrivacyContent? {
        val value = AmmoxTechService.getStorageService()
            .getJsonObj(CACHE_SIGN_TOKEN_INVALID, PrivacyContent::class.java)
        value?.let {
            if (TextUtils.isEmpty(it.caller) || TextUtils.isEmpty(it.appId)) {
                AmmoxTechService.getStorageService().remove(CACHE_SIGN_TOKEN_INVALID)
                return null
            }
            return it
        }
        return null
    }

    /**
     * Once agreed, the callback runs at once and is not queued. Otherwise it is added only if it
     * is not already in the list.
     */
    @JvmStatic
    fun setPrivacyAgreedCallback(callback: IPrivacyAgreedCallback) {

        if (sAgreed) {
            callback.onAgreed(true)
            return
        }

        if (!sCallbacks.contains(callback)) {
            sCallbacks.add(callback)
        }
    }

    @JvmStatic
    fun removePrivacyAgreedCallback(callback: IPrivacyAgreedCallback) {
        sCallbacks.remove(callback)
    }

    /**
     * Drops all waiting callbacks without calling them and marks the state as not agreed.
     */
    @JvmStatic
    fun clear() {
        sCallbacks.clear()
        sAgreed = false
    }

    interface IPrivacyAgreedCallback {
        fun onAgreed(agreed: Boolean)
    }

}
