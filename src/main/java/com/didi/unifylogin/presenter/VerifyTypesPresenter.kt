/*
 * Routes a chosen verification option to its flow after recording its type on the shared
 * messenger. Type 1 starts face verification with the entry's session id and access token. Type 2
 * passes the messenger to AccountSyncUtils.startVerify. Type 3 switches the login state to
 * merchant verification. Any other type is only recorded.
 */
package com.didi.unifylogin.presenter

import android.content.Context
import com.didi.unifylogin.base.net.pojo.response.GetVerifyTypesResponse
import com.didi.unifylogin.base.presenter.BasePresenter2
import com.didi.unifylogin.presenter.contract.VerifyTypesContract
import com.didi.unifylogin.listener.ListenerManager
import com.didi.unifylogin.listener.LoginListeners
import com.didi.unifylogin.listener.model.FaceVerifyInfo
import com.didi.unifylogin.utils.AccountSyncUtils
import com.didi.unifylogin.utils.LoginState
import com.didi.unifylogin.view.contract.VerifyOrderView

class VerifyTypesPresenter(view: VerifyOrderView, context: Context) : BasePresenter2<VerifyOrderView>(view, context), VerifyTypesContract {

    override fun onVerifyType(data: GetVerifyTypesResponse.Data) {
        // Recorded before branching, so even an unknown type is stored.
        messenger.setVerifyType(data.type)
        when (data.type) {
            1 -> openFaceVerify(data)
            2 -> jumpToVerify()
            3 -> goToMerchantVerifyState()
            else -> {
            }
        }
    }

    private fun openFaceVerify(data: GetVerifyTypesResponse.Data) {
        val faceVerifyInfo = FaceVerifyInfo()
        faceVerifyInfo.setSessionId(data.sessionId)
        faceVerifyInfo.setAccessToken(data.accessToken)
        // The biz code comes from the same face listener that then runs the verification.
        faceVerifyInfo.setBizCode(ListenerManager.getFaceListener().getBizCode())
        ListenerManager.getFaceListener().startFaceVerify(faceVerifyInfo, object : LoginListeners.VerifyResultListener {

        })
    }

    private fun jumpToVerify() {
        AccountSyncUtils.startVerify(view.loginActivity, messenger)
    }

    private fun goToMerchantVerifyState() {
        applyState(LoginState.STATE_MERCHANT_VERIFY)
    }

}
