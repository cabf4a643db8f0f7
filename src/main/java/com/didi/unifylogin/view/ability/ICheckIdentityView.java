package com.didi.unifylogin.view.ability;

import android.view.View;

import com.didi.unifylogin.base.view.ability.ILoginBaseFragment;

/**
 * The page where the user types the name and id number of the account, for the identity check.
 */
public interface ICheckIdentityView extends ILoginBaseFragment {

    String getUserName();

    /** The id number typed in. */
    String getUserId();

    /** A dialog with a title and one button, that runs the listener and closes. */
    void showTitleDialog(String title, String btnText, View.OnClickListener listener);
}
