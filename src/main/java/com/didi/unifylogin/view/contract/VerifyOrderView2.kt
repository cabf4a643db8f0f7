package com.didi.unifylogin.view.contract

import com.didi.unifylogin.base.view.contract.LoginBaseView

/**
 * The order verification page as VerifyOrderPresenter drives it: an error under the order inputs,
 * and a success message before the page moves on.
 */
interface VerifyOrderView2 : LoginBaseView {

    fun showError(errorMsg: String)

    /** A success message, as a toast like LoginBaseView.showSuccessToast. */
    fun showSuccess(msg: String) {
        showInfoToast(msg)
    }
}
