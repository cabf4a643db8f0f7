package com.didi.unifylogin.view.contract;

import com.didi.unifylogin.base.view.ability.ILoginBaseFragment;

/**
 * The page where the user retrieves the account's password by the account's email.
 */
public interface EmailRetrieveView extends ILoginBaseFragment {

    /** The email typed in. */
    String getEmail();
}
