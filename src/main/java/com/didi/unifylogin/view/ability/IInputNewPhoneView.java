package com.didi.unifylogin.view.ability;

import com.didi.unifylogin.base.view.ability.ILoginBaseFragment;

/**
 * The page where the user types the new cell of the account.
 */
public interface IInputNewPhoneView extends ILoginBaseFragment {

    /** The cell typed in. */
    String getPhone();

    void setTopViewTitle(String title);

    void setTopViewSubTitle(String subTitle);
}
