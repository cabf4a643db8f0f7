package com.didi.unifylogin.view.ability;

import com.didi.unifylogin.base.view.ability.ILoginBaseFragment;

/**
 * The page where the user confirms the account's email before the sign-in goes on.
 */
public interface IVerifyEmailView extends ILoginBaseFragment {

    /** The email typed in. */
    String getEmail();
}
