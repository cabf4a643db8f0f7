/*
 * Presenter contract for submitting an order by its id, with optional extra order parameters.
 */
package com.didi.unifylogin.presenter.ability

import com.didi.unifylogin.base.presenter.ILoginBasePresenter

interface IVerifyOrderPresenter : ILoginBasePresenter {
    fun submitOrder(orderId: String, orderParam: String?)
}
