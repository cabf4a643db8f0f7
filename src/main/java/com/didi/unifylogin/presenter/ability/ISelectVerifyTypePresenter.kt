/*
 * Presenter contract for fetching the available verification types and starting verification with
 * one chosen item.
 */
package com.didi.unifylogin.presenter.ability

import com.didi.unifylogin.base.net.pojo.response.GetVerifyTypesResponse
import com.didi.unifylogin.base.presenter.ILoginBasePresenter

interface ISelectVerifyTypePresenter : ILoginBasePresenter {

    fun getVerifyTypes()

    fun toVerify(item: GetVerifyTypesResponse.Data)
}
