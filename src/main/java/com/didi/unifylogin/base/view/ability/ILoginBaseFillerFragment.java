package com.didi.unifylogin.base.view.ability;

import com.didi.unifylogin.utils.LoginState;

/**
 * A fill-in page (password, email, name after a login) that tells its presenter which step it
 * shows, so that the flow goes on from there.
 */
public interface ILoginBaseFillerFragment extends ILoginBaseFragment {

    LoginState getNowState();
}
