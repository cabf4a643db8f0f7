/*
 * Declares a fragment view that takes a fresh list of GetVerifyTypesResponse.Data entries through
 * refreshTypes.
 */
package com.didi.unifylogin.view.ability

import com.didi.unifylogin.base.net.pojo.response.GetVerifyTypesResponse
import com.didi.unifylogin.base.view.ability.ILoginBaseFragment

interface ISelectVerifyTypeView : ILoginBaseFragment {
    fun refreshTypes(verifyTypes: List<GetVerifyTypesResponse.Data>)
}
