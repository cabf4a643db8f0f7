package com.didi.unifylogin.view.contract;

import com.didi.unifylogin.base.view.contract.LoginBaseView;

/**
 * The "problems encountered" page: a login page whose rows the presenter acts on.
 */
public interface LoginProblemView extends LoginBaseView {
}
