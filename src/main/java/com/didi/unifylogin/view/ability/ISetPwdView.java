package com.didi.unifylogin.view.ability;

import com.didi.unifylogin.base.view.ability.ILoginBaseFillerFragment;

/**
 * The page of the steps after a login where the new account sets its password.
 */
public interface ISetPwdView extends ILoginBaseFillerFragment {
}
