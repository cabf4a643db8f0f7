/*
 * Presenter contract for submitting two order numbers for verification.
 */
package com.didi.unifylogin.presenter.contract

import com.didi.unifylogin.base.presenter.BasePresenter

interface VerifyOrderContract : BasePresenter {

    /**
     * 验证订单
     */
    fun verifyOrder(o1: String, o2: String)
}
