/*
 * Contract for a verification-code screen on top of the base login fragment: reading and clearing
 * the entered code, showing code errors, updating the countdown, and opening the no-code dialog,
 * voice dialog and choice menu.
 */
package com.didi.unifylogin.view.ability;

import com.didi.unifylogin.base.view.ability.ILoginBaseFragment;

public interface IVerifyCodeView extends ILoginBaseFragment {

    void showCodeError();

    void resetCodeStatus();

    void showIdentityAuthPromptInfo();

    void setCountDownTime(int newValue);

    void cleanCode();

    void showNoCodeDialog();

    void showRetryGetCode();

    String getCode();

    void showChoicePopupMenu();

    void voiceDialog();

    void hideKeyBoard();

    void setNotReceiveVisibility(int visibility);
}
