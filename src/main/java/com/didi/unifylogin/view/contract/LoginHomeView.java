package com.didi.unifylogin.view.contract;

import com.didi.unifylogin.base.view.contract.LoginBaseView;
import com.didi.unifylogin.callback.LoginCallbacks;

/**
 * A home page of the login (phone input, one-key): its agreement box, which a login must have
 * ticked first.
 */
public interface LoginHomeView extends LoginBaseView {

    /** Whether the agreement is accepted (or not asked for on this page). */
    boolean isLawChecked();

    void setLawChecked(boolean isChecked);

    /** Shakes the box and shows the tip that asks for it. */
    void shakeLawCheckbox();

    /** Asks for the agreement in a dialog; the listener hears when it is accepted. */
    void showLawDialog(LoginCallbacks.AgreeListener agreeListener);
}
