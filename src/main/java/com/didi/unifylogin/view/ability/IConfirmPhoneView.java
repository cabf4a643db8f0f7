package com.didi.unifylogin.view.ability;

import com.didi.unifylogin.base.view.ability.ILoginBaseFragment;

/**
 * The page that confirms the account's cell.
 */
public interface IConfirmPhoneView extends ILoginBaseFragment {

    /** The server's error about the cell, shown at the cell input. */
    void showPhoneError(String error);
}
