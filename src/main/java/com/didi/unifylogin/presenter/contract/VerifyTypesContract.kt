/*
 * Presenter contract that receives the verification option picked from a GetVerifyTypesResponse
 * list, keyed by its type code.
 */
package com.didi.unifylogin.presenter.contract

import com.didi.unifylogin.base.net.pojo.response.GetVerifyTypesResponse
import com.didi.unifylogin.base.presenter.BasePresenter

interface VerifyTypesContract : BasePresenter {

    /**
     * 验证身份身份类型返回值
     */
    fun onVerifyType(data: GetVerifyTypesResponse.Data)
}
