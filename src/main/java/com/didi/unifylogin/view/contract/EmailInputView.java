package com.didi.unifylogin.view.contract;

import com.didi.unifylogin.base.view.contract.LoginBaseView;

/**
 * The page where the user types a new email.
 */
public interface EmailInputView extends LoginBaseView {

    /** The typed email; null before the page's view exists. */
    String getEmail();
}
