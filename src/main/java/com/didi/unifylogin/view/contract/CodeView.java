package com.didi.unifylogin.view.contract;

import com.didi.unifylogin.base.view.ability.ILoginBaseFragment;

/**
 * A page where the user proves the account with the identity on record (name, id type and id
 * number) after a code: what the presenters read from it.
 */
public interface CodeView extends ILoginBaseFragment {

    String getIdName();

    int getIdType();

    String getIdNumber();
}
