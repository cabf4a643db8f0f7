/*
 * Reuses the info action page for names in read-only form: editing is turned off, the subtitle is
 * hidden, and it reports the name-action login state.
 */
package com.didi.unifylogin.view;

import android.view.View;

import com.didi.unifylogin.utils.LoginState;

public class NameActionFragment extends InfoActionFragment{

    @Override
    protected void initTitleBar() {
        super.initTitleBar();
        setEditable(false);
        subtitleView.setVisibility(View.GONE);
    }

    @Override
    public LoginState getLoginState() {
        return LoginState.STATE_NAME_ACTION;
    }
}
