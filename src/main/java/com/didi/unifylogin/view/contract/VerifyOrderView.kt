/*
 * Empty view contract that only extends LoginBaseView and adds no members.
 */
package com.didi.unifylogin.view.contract

import com.didi.unifylogin.base.view.contract.LoginBaseView

interface VerifyOrderView : LoginBaseView{

}
