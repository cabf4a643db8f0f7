/*
 * A screen for adding an email that is not yet verified. It keeps InfoActionFragment's setup but
 * hides both the primary and secondary actions, and reports STATE_EMAIL_ACTION.
 */
package com.didi.unifylogin.view;

import com.didi.unifylogin.utils.LoginState;

/**
 * description:<p>
 * 添加邮箱时（未验证，未设置联系人）
 */
public class EmailActionFragment extends InfoActionFragment {

    @Override
    protected void setupViews() {
        super.setupViews();
        // Called after super.setupViews, so the base setup cannot show these actions again.
        setPrimaryActionVisible(false);
        setSecondaryActionVisible(false);
    }

    @Override
    public LoginState getLoginState() {
        return LoginState.STATE_EMAIL_ACTION;
    }
}
