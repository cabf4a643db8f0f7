/*
 * Presenter of the pre-ride certificate page. launchFlow stores a single caller observer and opens
 * the page with the face recognition info. onCreate reads that info back, gets activity-scoped
 * privacy and face view models, and subscribes to their LiveData. For types other than 1, recheck
 * first fetches privacy terms, may show a protocol dialog and sign the terms, then runs face
 * identity; type 1 goes straight to face identity. notifyResult ends the flow and sends the caller
 * a Bundle with a true or false result.
 */
package com.didi.ride.component.recognition

import android.content.Context
import android.os.Bundle
import android.view.LayoutInflater
import android.widget.TextView
import androidx.core.os.bundleOf
import androidx.lifecycle.Observer
import com.didi.bike.base.ViewModelGenerator
import com.didi.bike.utils.MainThreadHandler
import com.didi.bike.utils.ResourceUtils
import com.didi.onecar.base.ActivityStack
import com.didi.onecar.base.IPresenter
import com.didi.onecar.base.ToastHandler
import com.didi.onecar.base.dialog.FreeDialogInfo
import com.didi.ride.R
import com.didi.ride.base.LifecyclePresenterGroup
import com.didi.ride.base.RideRouter
import com.didi.ride.biz.RideTrace
import com.didi.ride.biz.data.resp.FaceRecognitionInfo
import com.didi.ride.biz.manager.PrivacyContent
import com.didi.ride.biz.manager.PrivacyViewModel
import com.didi.ride.biz.order.RideOrderManager
import com.didi.ride.util.RideNavigator
import com.didi.sdk.view.dialog.FreeDialog
import com.didi.sdk.view.dialog.FreeDialogParam
import java.util.concurrent.atomic.AtomicBoolean

class RidePreRidingPresenter(context: Context, bundle: Bundle?) : LifecyclePresenterGroup<RidePreRidingView>(context, bundle) {

    companion object {
        /**
         * Stored in the companion, so only one caller observer exists at a time. Each launchFlow
         * replaces it, and onDestroy clears it.
         */
        private var resultObserver: Observer<Bundle>? = null

        @JvmStatic
        fun needsFaceRecognition(faceRecognitionInfo: FaceRecognitionInfo?): Boolean {
            // Example: type 0 gives false; type 1 with a null popupWindow gives false; type 1 with
            // a popupWindow gives true.
            return faceRecognitionInfo != null &&
                    (faceRecognitionInfo.faceRecognitionType != 0 && faceRecognitionInfo.popupWindow != null)
        }

        @JvmStatic
        fun launchFlow(faceRecognitionInfo: FaceRecognitionInfo, resultObserver: Observer<Bundle>) {
            this.resultObserver = null
            this.resultObserver = resultObserver
            val bundle = Bundle().apply {
                putSerializable("pre_ride_cert_arguments", faceRecognitionInfo)
                putSerializable("BUNDLE_KEY_TRASACTION_ADD", true)
            }
            // onCreate reads the info back from the same "pre_ride_cert_arguments" key.
            RideRouter.getInstance().startPage(ActivityStack.getCurrent(), "pre_ride_cert", bundle)
        }
    }

    private lateinit var privacyViewModel: PrivacyViewModel
    private lateinit var faceViewModel: FaceIdentityViewModel
    private lateinit var faceInfo: FaceRecognitionInfo

    /**
     * Set to true while a privacy fetch or sign request is outstanding; cleared when either
     * privacy LiveData emits. While it is true, skip and a new privacy fetch are ignored.
     */
    private val inProgress = AtomicBoolean(false)

    /**
     * Lets observers drop emissions that arrive after onDestroy.
     */
    private var destroyed = false

    override fun onCreate(savedInstanceState: Bundle?) {
        // The cast is to a non-null type, so a missing argument throws here.
        faceInfo = savedInstanceState?.getSerializable("pre_ride_cert_arguments") as FaceRecognitionInfo
        view.showFaceInfo(faceInfo)
        faceViewModel = ViewModelGenerator.getViewModel(getActivity(), FaceIdentityViewModel::class.java)
        privacyViewModel = ViewModelGenerator.getViewModel(getActivity(), PrivacyViewModel::class.java)
        observeViewModels()
        traceEvent("qj_didi_certificate_verify_sw")
    }

    private fun observeViewModels() {
        // Any unauthorized privacy content opens the protocol dialog; with none left, face
        // identity starts directly.
        privacyViewModel.getPrivacyLiveData().observeUnsticky(getActivity(), Observer {
            if (destroyed) return@Observer
            inProgress.set(false)
            val content = it?.getUnauthorizedPrivacy()
            if (content != null) {
                showProtocolDialog(content)
            } else {
                startFaceIdentity()
            }
        })
        faceViewModel.getResultData().observeUnsticky(getActivity(), Observer {
            if (destroyed) return@Observer
            // There are three outcomes. Success reports true, failType 2 opens the fail dialog,
            // and anything else (including null) only shows a toast and keeps the page open.
            if (it != null && it.success) {
                notifyResult(true)
            } else if (it != null && it.failType == 2) {
                showFailDialog()
            } else {
                showToast(R.string.helmet_pre_ride_identity_failed)
            }
        })
        privacyViewModel.getSignLiveData().observeUnsticky(getActivity(), Observer {
            if (destroyed) return@Observer
            inProgress.set(false)
            // Only a sign code of 0 continues to face identity; null or any other code shows the
            // grant-failed toast.
            if (it != null && it == 0) {
                startFaceIdentity()
            } else {
                showToast(R.string.helmet_pre_ride_protocol_grant_failed)
            }
        })
    }

    fun onSkipClicked() {
        if (inProgress.get()) {
            return
        }
        notifyResult(false)
        traceEventWithButton("qj_didi_certificate_verify_ck", 2)
    }

    fun onRecheckClicked() {
        // Example: type 1 skips the privacy grant; type 2 fetches the privacy list first. This
        // branch does not check inProgress.
        if (faceInfo.faceRecognitionType != 1) {
            startPrivacyGrant()
        } else {
            startFaceIdentity()
        }
        traceEventWithButton("qj_didi_certificate_verify_ck", 1)
    }

    private fun startPrivacyGrant() {
        if (inProgress.get()) {
            return
        }
        inProgress.set(true)
        privacyViewModel.fetchPrivacyList(mContext)
    }

    private fun startFaceIdentity() {
        faceViewModel.startFaceIdentity(mContext, faceInfo.faceRecognitionType)
    }

    private fun showProtocolDialog(content: PrivacyContent) {
        val contentView = LayoutInflater.from(mContext).inflate(R.layout.bh_pre_ride_cert_protocal_dialog, null)
        val dialog = FreeDialog.Builder(mContext)
            .setView(contentView)
            .setCanceledOnTouchOutside(false)
            .setCancelable(false)
            .setAutoDismiss(false)
            .build()
        val agreeBtn = contentView.findViewById<TextView>(R.id.btn_agree)
        val disAgreeBtn = contentView.findViewById<TextView>(R.id.btn_disagree)
        val title = contentView.findViewById<TextView>(R.id.title)
        val contentText = contentView.findViewById<TextView>(R.id.content)
        val protocal = contentView.findViewById<TextView>(R.id.btn_protocal)
        title.text = content.title
        contentText.text = content.content
        agreeBtn.text = content.agree_btn_text
        disAgreeBtn.text = content.disagree_btn_text
        protocal.text = content.link_text
        protocal.setOnClickListener {
            RideNavigator.openUrl(mContext, content.link_url)
        }
        agreeBtn.setOnClickListener {
            // The dialog is built with setAutoDismiss(false), so each button closes it explicitly
            // by the id it was shown with.
            dismissDialog(131074)
            startPrivacyAuthFor(content)
        }
        disAgreeBtn.setOnClickListener {
            // Declining only closes the dialog, and the user stays on the page with skip and
            // recheck.
            dismissDialog(131074)
        }
        showDialog(FreeDialogInfo(131074, dialog))
    }

    private fun startPrivacyAuthFor(content: PrivacyContent) {
        // Set without checking first; the sign LiveData observer clears it again.
        inProgress.set(true)
        privacyViewModel.signPrivacyDefault(mContext, content.doc_id, content.scene)
    }

    private fun showFailDialog() {
        val builder = FreeDialog.Builder(mContext)
            .setTitle(getStringById(R.string.helmet_pre_ride_identity_failed))
            .setMessage(getStringById(R.string.helmet_pre_ride_identity_failed_subtitle))
            .addButton(getStringById(R.string.helmet_pre_ride_identity_return_bike), FreeDialogParam.OnClickListener { dialog, which ->
                dismissDialog(131073)
                // Return bike reports a failed verification to the caller.
                notifyResult(false)
                traceEventWithButton("qj_didi_certificate_hmfail_ck", 1)
            })
            .addButton(getStringById(R.string.helmet_pre_ride_identity_reidentity), true, FreeDialogParam.OnClickListener { dialog, which ->
                dismissDialog(131073)
                // Re-identify runs the same branch as the recheck button, chosen by type.
                onRecheckClicked()
                traceEventWithButton("qj_didi_certificate_hmfail_ck", 2)
            }).setCanceledOnTouchOutside(false).setCancelable(false)
        val dialogInfo = FreeDialogInfo(131073, builder.build())
        showDialog(dialogInfo)
        traceEvent("qj_didi_certificate_hmfail_sw")
    }

    private fun showToast(string: Int) {
        ToastHandler.ToastInfo().apply {
            setMessage(getStringById(string))
            setType(ToastHandler.ToastType.ERROR)
            setDuration(1)
        }.also {
            showToast(it)
        }
    }

    private fun notifyResult(result: Boolean) {
        val bundle = bundleOf(
            "key_from" to "pre_ride_cert",
            "pre_ride_cert_result" to result
        )
        // The observer is copied before finishFlow so that clearing the companion field in
        // onDestroy cannot drop the pending result.
        var observer = resultObserver
        finishFlow()
        // The result reaches the caller on the main thread after finishFlow has been called.
        MainThreadHandler.post(object : Runnable {
            override fun run() {
                observer?.onChanged(bundle)
                observer = null
            }

        })
    }

    private fun getStringById(id: Int): String {
        return ResourceUtils.getString(mContext, id)
    }

    private fun traceEvent(id: String) {
        RideTrace.createEvent(id).addParam(
            "helmet_status",
            if (RideOrderManager.getInstance().currentBhOrder != null) 1
            else 0
        ).report()
    }

    private fun traceEventWithButton(id: String, buttonId: Int) {
        RideTrace.createEvent(id).addParam(
            "helmet_status",
            if (RideOrderManager.getInstance().currentBhOrder != null) 1
            else 0
        ).addParam("button", buttonId).report()
    }

    override fun handleBackPress(type: IPresenter.BackType?): Boolean {
        return super.handleBackPress(type)
    }

    override fun onBackPressed(type: IPresenter.BackType?): Boolean {
        // Back returns to the router root and consumes the event; no result is sent to the
        // caller's observer.
        RideRouter.goBackRoot(getPageContext())
        return true
    }

    override fun onDestroy() {
        super.onDestroy()
        // Releases the caller's observer so it does not outlive the page.
        resultObserver = null
        destroyed = true
    }
}
