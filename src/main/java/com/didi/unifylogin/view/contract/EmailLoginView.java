package com.didi.unifylogin.view.contract;

import com.didi.unifylogin.base.view.ability.ILoginBaseFragment;

/**
 * The page where the user signs in with a code sent to the account's email.
 */
public interface EmailLoginView extends ILoginBaseFragment {

    /** The email typed in. */
    String getEmailInput();
}
