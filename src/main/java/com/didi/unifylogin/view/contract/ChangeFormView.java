package com.didi.unifylogin.view.contract;

import com.didi.unifylogin.base.view.ability.ILoginBaseFragment;

/**
 * A page with one input (a phone, a code or an email) that is submitted as a form: what the
 * form presenters read from it and tell it.
 */
public interface ChangeFormView extends ILoginBaseFragment {

    /** The text typed into the page's input. */
    String getInputCode();

    /** The code typed into the page's code input. */
    String getCode();

    /** A line under the input; null clears it. */
    void setTip(String tip);

    /** Progress while the form is sent; null shows it without text. */
    void showProgress(String msg);

    void onSubmitFailed();

    /** The sign-in failed; the page lets the user try again. */
    void onLoginFailed();

    /** The retrieve request failed; the page lets the user try again. */
    void onRetrieveFailed();

    /** The hint over the code input, and whether the voice code is offered. */
    void setCodeHint(boolean voiceVisible, String hint, String subHint);

    void clearInput();

    /** Empties the input and gives it the focus again. */
    void resetInput();

    /** Offers to send the code again. */
    void showRetryDialog();

    /** Shows the presenter's choice list. */
    void showChoices();

    void showErrorDialog();

    /** Back to the page before this one. */
    void navigateBack();

    /** The confirm button and the input take input again after a failed send. */
    void resetButton();

    /** The tries left after a failed check. */
    void showRemainCount(int remain);

    /** Starts the resend countdown at seconds (0 ends it). */
    void setCountdown(int seconds);

    /** The check's session ran out: the page starts it again. */
    void onSessionOverdue();

    /** Asks whether the user wants help because the shown info is not theirs. */
    void showNotMyInfoDialog();
}
