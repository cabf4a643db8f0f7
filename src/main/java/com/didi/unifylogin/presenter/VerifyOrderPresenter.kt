/*
 * Checks two order numbers the user typed against the server within the current login flow.
 * verifyOrder strips spaces and rejects identical entries locally. Otherwise it builds a
 * VerifyOrderParam from the shared messenger's scene and phone number and sends it. On errno 0 the
 * view shows success, and two seconds later the flow moves to the new-phone state. Any other errno
 * returns false to ResponseCallback.
 */
package com.didi.unifylogin.presenter

import android.content.Context
import com.didi.one.unifylogin.login.R
import com.didi.sdk.util.HandlerUtils
import com.didi.unifylogin.api.LoginConfig
import com.didi.unifylogin.base.model.LoginModel
import com.didi.unifylogin.base.net.pojo.request.VerifyOrderParam
import com.didi.unifylogin.base.net.pojo.response.BaseResponse
import com.didi.unifylogin.base.presenter.BasePresenter2
import com.didi.unifylogin.presenter.contract.VerifyOrderContract
import com.didi.unifylogin.utils.CellUtils
import com.didi.unifylogin.utils.LoginState
import com.didi.unifylogin.utils.TrackEvent
import com.didi.unifylogin.utils.callback.ResponseCallback
import com.didi.unifylogin.view.contract.VerifyOrderView2
import com.google.gson.JsonArray

class VerifyOrderPresenter(view: VerifyOrderView2, context: Context) : BasePresenter2<VerifyOrderView2>(view, context), VerifyOrderContract {

    override fun verifyOrder(o1: String, o2: String) {
        // Spaces are removed, so "12 34" and "1234" compare as equal and are sent in the same
        // form.
        val returnOrderStr = o1.replace(" ", "")
        val bizOrderStr = o2.replace(" ", "")

        // Equal entries fail here before any loading indicator or request.
        if (returnOrderStr == bizOrderStr) {
            val repeatErrorStr = context.getString(R.string.login_unify_verify_order_repeat_error)
            view.showError(repeatErrorStr)
            return
        }

        view.showLoading(context.getString(R.string.login_unify_code_verifying))

        val param = VerifyOrderParam(context, messenger.sceneNum)
        // Only one of the two cell fields is filled, chosen by the global encryption setting.
        if (LoginConfig.isEncrypt()) {
            param.setCellEncrypted(CellUtils.encryptCell(context, messenger.cell))
        } else {
            param.setCell(messenger.cell)
        }

        // Array order is kept: the first entry comes from o1, the second from o2.
        val array = JsonArray(2)
        array.add(returnOrderStr)
        array.add(bizOrderStr)
        param.setOrderList(array)

        LoginModel.getNet(context).verifyOrder(param, object : ResponseCallback<BaseResponse>(view) {
            override fun handleResponse(response: BaseResponse): Boolean {
                TrackEvent("pub_verify_merchant_result_sw")
                        .add("error", response.error)
                        .send()
                if (response.errno != 0) {
                    return false
                }
                view.showSuccess(context.getString(R.string.login_unify_verify_success))
                // Delayed so the success message stays visible for 2000 ms before the state
                // changes.
                HandlerUtils.postDelayed(Runnable {
                    applyState(LoginState.STATE_NEW_PHONE)
                }, 2000)
                return true
            }
        })
    }
}
