package com.didi.unifylogin.view.contract;

import com.didi.unifylogin.base.view.ability.ILoginBaseFragment;

/**
 * The page where the logged-in user changes the password: the old one and the new one.
 */
public interface ResetPasswordView extends ILoginBaseFragment {

    String getOldPassword();

    String getNewPassword();

    /** Progress while the change is sent; null shows it without text. */
    void showProgress(String msg);

    /** The server's error about the passwords typed in. */
    void showPasswordError(String error);
}
