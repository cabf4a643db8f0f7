package com.didi.unifylogin.view.ability;

import com.didi.unifylogin.base.view.ability.ILoginBaseFragment;

/**
 * The page before the email is set or activated: it shows the email's state.
 */
public interface IPreSetEmailView extends ILoginBaseFragment {

    void showErrorView();

    void upDateByState(int emailStatus, long activationTime);

    /** Tells the user the activation email is on its way. */
    void showActivateDialog();
}
