/*
 * Fragment view contract that takes an order error message as a string.
 */
package com.didi.unifylogin.view.ability

import com.didi.unifylogin.base.view.ability.ILoginBaseFragment

interface IVerifyOrderView : ILoginBaseFragment {
    fun showOrderError(error: String)
}
