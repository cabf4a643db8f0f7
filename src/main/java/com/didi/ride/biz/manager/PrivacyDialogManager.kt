/*
 * Asks the user to accept an unsigned privacy document before a flow continues, and reports the
 * answer to every waiting caller. checkPrivacyAgreement queues the callback, starts a fetch
 * through PrivacyViewModel and watches its live data once. With no unsigned document it answers
 * true at once; otherwise displayProtocolDialog shows a modal dialog. Agreeing runs performSign,
 * which posts the signature and waits once on the sign live data; declining answers false. Pending
 * callbacks live in the shared sCallbacks list and are cleared after each answer.
 */
package com.didi.ride.biz.manager

import android.text.method.ScrollingMovementMethod
import android.view.LayoutInflater
import android.widget.TextView

import androidx.fragment.app.Fragment
import androidx.lifecycle.Observer

import com.didi.bike.ammox.tech.AmmoxTechService
import com.didi.bike.ammox.tech.TechServices
import com.quavinex.blackhorse.baseservice.toast.ToastType
import com.didi.bike.base.ViewModelHelper
import com.didi.ride.R
import com.didi.ride.biz.RideTrace
import com.didi.ride.dimina.ScanPerformance
import com.didi.ride.util.RideNavigator
import com.didi.sdk.view.dialog.FreeDialog

import java.util.concurrent.CopyOnWriteArrayList

object PrivacyDialogManager {

    /**
     * Each queued instance is called once with the shared answer and then dropped from the queue.
     */
    interface AgreeCallback {
        fun onAgreed(agree: Boolean)
    }

    /**
     * Callbacks from every check still waiting. All of them get the answer from whichever response
     * is handled first, then the list is emptied. Copy-on-write lets it be iterated while another
     * check adds to it.
     */
    private val sCallbacks = CopyOnWriteArrayList<AgreeCallback>()

    /**
     * Last answer, reset to false at the start of each check and when the dialog cannot be shown.
     */
    @Volatile
    private var agreed = false

    @JvmStatic
    fun checkPrivacyAgreement(
        fragment: Fragment,
        appId: String,
        caller: String,
        sceneStr: String?,
        callback: AgreeCallback
    ) {
        // Without a context nothing is queued or fetched, so this callback is never called.
        if (fragment.context == null) return

        agreed = false
        sCallbacks.add(callback)
        ScanPerformance.recordTimestamp(2)
        val viewModel = ViewModelHelper.getViewModel(fragment, PrivacyViewModel::class.java)
        // Drops observers left by an earlier check on this fragment, so one response is not
        // handled twice.
        viewModel.getPrivacyLiveData()
            .removeObservers(fragment)
        viewModel.getPrivacyLiveData().observeUnsticky(fragment, object : Observer<PrivacyResp> {
            override fun onChanged(resp: PrivacyResp?) {
                // One-shot: the observer removes itself on its first value.
                viewModel.getPrivacyLiveData().removeObserver(this)
                // The view model posts null on fetch failure or an empty body, which also yields
                // null here and so takes the agreed branch.
                val content = resp?.getUnauthorizedPrivacy()
                if (content != null) {
                    displayProtocolDialog(fragment, content, appId, caller) { agree ->
                        agreed = agree
                        sCallbacks.forEach { it.onAgreed(agree) }
                        // Cleared after notifying, so the next check starts with an empty queue.
                        sCallbacks.clear()
                    }
                } else {
                    ScanPerformance.recordTimestamp(3)
                    agreed = true
                    sCallbacks.forEach { it.onAgreed(true) }
                    sCallbacks.clear()
                }
            }
        })
        // The fetch starts only after the observer is registered, so the posted result has a
        // listener.
        fragment.context?.let {
            viewModel.fetchPrivacyListFor(it, appId, caller, sceneStr)
        }
    }

    private fun displayProtocolDialog(
        fragment: Fragment,
        content: PrivacyContent,
        appId: String,
        caller: String,
        callback: (Boolean) -> Unit
    ) {
        val context = fragment.context ?: return
        val dialogView = LayoutInflater.from(context).inflate(R.layout.bh_pre_ride_cert_protocal_dialog, null)
        // Cancel, outside taps and back are all disabled, so only the agree and disagree buttons
        // close the dialog.
        val dialog = FreeDialog.Builder(context)
            .setView(dialogView)
            .setCancelable(false)
            .setCanceledOnTouchOutside(false)
            .setBackCancelable(false)
            .build()

        val agreeButton = dialogView.findViewById<TextView>(R.id.btn_agree)
        val disagreeButton = dialogView.findViewById<TextView>(R.id.btn_disagree)
        val titleText = dialogView.findViewById<TextView>(R.id.title)
        val contentText = dialogView.findViewById<TextView>(R.id.content)
        val protocolButton = dialogView.findViewById<TextView>(R.id.btn_protocal)
        titleText.text = content.title
        contentText.text = content.content
        agreeButton.text = content.agree_btn_text
        disagreeButton.text = content.disagree_btn_text
        protocolButton.text = content.link_text
        // Lets long content scroll inside the TextView.
        contentText.movementMethod = ScrollingMovementMethod.getInstance()
        protocolButton.setOnClickListener {
            // The click events share one name and differ by ck_type: 1 agree, 2 disagree, 3
            // protocol link.
            RideTrace.createEvent("qj_homepage_protocolupdate_ck")
                .addParam("ck_type", "3")
                .send()
            // Opening the link leaves the dialog open.
            RideNavigator.openUrl(context, content.link_url)
        }
        agreeButton.setOnClickListener {
            RideTrace.createEvent("qj_homepage_protocolupdate_ck")
                .addParam("ck_type", "1")
                .send()
            performSign(fragment, content, appId, caller) {
                // Codes 0 and 2 both count as signed and close the dialog with true. For 2 (login
                // not valid, or a server errno of 2), the document with appId and caller is stored
                // under the cache key. For 0, any stored entry is removed. Any other code, for
                // example 1, shows a notice and leaves the dialog open so agree can be tapped
                // again.
                if (it == 0 || it == 2) {
                    if (it == 2) {
                        //用户登录token过期
                        content.appId = appId
                        content.caller = caller
                        AmmoxTechService.getStorageService().putJsonObj("privacy_cache_sign_token_invalid", content)
                    } else if (it == 0) {
                        AmmoxTechService.getStorageService().remove("privacy_cache_sign_token_invalid")
                    }
                    TechServices.getToastService().show(ToastType.Success, "签署成功")
                    dialog.dismissAllowingStateLoss()
                    callback(true)
                } else {
                    TechServices.getToastService().show(ToastType.Notice, "签署失败,请稍后重试")
                }
            }
        }
        disagreeButton.setOnClickListener {
            // The dialog is dismissed before the false answer reaches the callbacks.
            dialog.dismissAllowingStateLoss()
            callback(false)
            RideTrace.createEvent("qj_homepage_protocolupdate_ck")
                .addParam("ck_type", "2")
                .send()
        }
        // If showing fails, for example because requireFragmentManager throws on a detached
        // fragment, agreed is reset and the pending callbacks are dropped without being called.
        try {
            dialog.show(fragment.requireFragmentManager(), "free-dialog")
            RideTrace.createEvent("qj_homepage_protocolupdate_sw")
                .send()
        } catch (e: Exception) {
            agreed = false
            sCallbacks.clear()
        }
    }

    private fun performSign(
        fragment: Fragment,
        content: PrivacyContent,
        appId: String,
        caller: String,
        callback: (Int) -> Unit
    ) {
        val viewModel = ViewModelHelper.getViewModel(fragment, PrivacyViewModel::class.java)
        // Without a context no sign request is sent, the callback never runs and the dialog stays
        // open.
        fragment.context?.let {
            viewModel.getSignLiveData()
                .removeObservers(fragment)
            // Same one-shot pattern as the list observer: clear old observers, then remove this
            // one after its first code.
            viewModel.getSignLiveData().observeUnsticky(fragment, object : Observer<Int> {
                override fun onChanged(code: Int) {
                    viewModel.getSignLiveData().removeObserver(this)
                    callback(code)
                }
            })
            // scene is the scene_map key that getUnauthorizedPrivacy matched to this doc_id, or
            // empty when none matched.
            viewModel.signPrivacy(it, content.doc_id, content.scene, appId, caller)
        }
    }
}
