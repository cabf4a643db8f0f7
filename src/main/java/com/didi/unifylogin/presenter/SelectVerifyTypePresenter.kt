/*
 * Presenter for the change-phone verification page. It fetches the verification types for the
 * messenger's cell and scene, shows them in the view, and then runs the type the user picks: face,
 * bank card or order. The shared messenger supplies the cell and scene number. It stores the
 * chosen type, and the session id after a face check passes. getVerifyTypes must fill the list
 * before toVerify gets a Data; a face timeout calls getVerifyTypes again.
 */
package com.didi.unifylogin.presenter

import android.content.Context
import android.view.View

import com.didi.one.unifylogin.login.R
import com.didi.unifylogin.api.LoginPreferredConfig
import com.didi.unifylogin.base.api.ILoginNetBiz
import com.didi.unifylogin.base.model.LoginModel
import com.didi.unifylogin.base.net.pojo.request.GetVerifyTypesParam
import com.didi.unifylogin.base.net.pojo.response.GetVerifyTypesResponse
import com.didi.unifylogin.base.presenter.LoginBasePresenter
import com.didi.unifylogin.listener.ListenerManager
import com.didi.unifylogin.listener.LoginListeners
import com.didi.unifylogin.listener.pojo.FaceParam
import com.didi.unifylogin.presenter.ability.ISelectVerifyTypePresenter
import com.didi.unifylogin.utils.CertificationController
import com.didi.unifylogin.utils.LoginOmegaUtil
import com.didi.unifylogin.utils.LoginState
import com.didi.unifylogin.utils.RsaEncryptUtil
import com.didi.unifylogin.utils.simplifycode.LoginServiceCallback
import com.didi.unifylogin.view.ability.ISelectVerifyTypeView

/**
 * 更换手机号-验证页-通信逻辑层
 */
class SelectVerifyTypePresenter(view: ISelectVerifyTypeView, context: Context) :
    LoginBasePresenter<ISelectVerifyTypeView>(view, context), ISelectVerifyTypePresenter {

    override fun toVerify(data: GetVerifyTypesResponse.Data) {
        // The type is stored before dispatch, so it is recorded even for an unknown type, which
        // then does nothing.
        messenger.setVerifyType(data.type)
        when (data.type) {
            1 -> verifyFace(data)
            2 -> verifyBankCard()
            3 -> verifyOrder()
            else -> {
            }
        }
    }

    override fun getVerifyTypes() {
        val param =
            GetVerifyTypesParam(context, messenger.sceneNum)
        // Exactly one of the two setters runs: the cell goes RSA-encrypted when the config asks
        // for it, and in plain form otherwise.
        if (LoginPreferredConfig.isSensitiveInfoEncrypt()) {
            param.setCellEncrypted(RsaEncryptUtil.getRSAData(context, messenger.cell))
        } else {
            param.setCell(messenger.cell)
        }
        view!!.showLoading(null)
        val iLoginNetBiz: ILoginNetBiz? = LoginModel.getNet(context)
        iLoginNetBiz!!.getVerifyTypes(param,
            object : LoginServiceCallback<GetVerifyTypesResponse>(view) {
                override fun handleResponse(response: GetVerifyTypesResponse): Boolean {
                    // Returning true marks the response as handled here. Any errno other than 0 or
                    // 41009 returns false and is left to LoginServiceCallback's own handling.
                    when (response.errno) {
                        0 -> when {
                            // Null data becomes an empty list, so the view is refreshed on every
                            // success.
                            response.data != null -> {
                                view!!.refreshTypes(response.data!!)
                            }
                            else -> {
                                view!!.refreshTypes(emptyList())
                            }
                        }
                        // 未找到可找回的账号
                        41009 -> {
                            // Account-not-found case: the dialog's only button sends a click event
                            // and leaves the page.
                            view!!.showInfoDialog(context.getString(R.string.login_unify_verify_dialog_not_find_account_title), context.getString(R.string.login_unify_verify_dialog_not_find_account_message), context.getString(R.string.login_unify_verify_dialog_know_button), object : View.OnClickListener {
                                override fun onClick(v: View?) {
                                    LoginOmegaUtil("pub_unable_retrieve_account_popup_ok_ck").send()
                                    view!!.goBack()
                                }
                            })
                            // The display event is sent once the dialog has been requested; the
                            // click event above is sent only on the button press.
                            LoginOmegaUtil("pub_unable_retrieve_account_popup_sw").send()
                        }
                        else -> return false
                    }
                    return true
                }
            })
    }

    private fun verifyFace(data: GetVerifyTypesResponse.Data) {
        val param =
            FaceParam()
        // The session id and token come from the chosen type entry, and the biz code comes from
        // the face listener.
        param.sessionId = data.sessionId
        param.accessToken = data.accessToken
        param.bizCode =
            ListenerManager.getFaceListener()!!.changePhoneBizCode
        ListenerManager.getFaceListener()!!.callFaceListener(param, object : LoginListeners.FaceCallback {
            override fun onResult(success: Int) {
                // Any result from 0 to 9 counts as a pass. For example, 3 stores the session id
                // and moves to the new-phone state. Every other result is tracked as a failure,
                // but only 101 also shows a timeout error and refetches the types; 102, for
                // example, is only tracked.
                when (success) {
                    in 0..9 -> {
                        // 通过
                        messenger.sessionId = data.sessionId
                        transform(LoginState.STATE_NEW_PHONE)
                    }
                    else -> {
                        LoginOmegaUtil.trackEvent("tone_p_x_login_face_failtoast")//人脸识别失败toast
                        // 超时后提示并重新拉取验证方式
                        if (success == 101) {
                            view!!.showError(R.string.login_unify_request_timeout)
                            getVerifyTypes()
                        }
                    }
                }
            }
        })
    }

    /**
     * 验证银行卡信息
     */
    private fun verifyBankCard() {
        // The four-element check is handed to CertificationController with the current activity
        // and the shared messenger.
        CertificationController.checkFourElements(
            view!!.baseActivity,
            messenger
        )
    }

    /**
     * 进入订单验证
     */
    private fun verifyOrder() {
        transform(LoginState.STATE_MERCHANT_VERIFY)
    }
}
