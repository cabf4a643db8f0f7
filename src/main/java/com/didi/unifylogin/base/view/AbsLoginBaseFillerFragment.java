package com.didi.unifylogin.base.view;

import com.didi.unifylogin.base.model.FragmentMessenger;
import com.didi.unifylogin.base.presenter.BasePresenter;
import com.didi.unifylogin.base.view.ability.ILoginBaseFillerFragment;
import com.didi.unifylogin.utils.LoginState;

/**
 * A fill-in page after a login (a step the account owes): it tells its presenter which step it
 * shows, and hands the flow's data to the presenter it makes.
 */
public abstract class AbsLoginBaseFillerFragment extends AbsLoginBaseFragment<BasePresenter>
        implements ILoginBaseFillerFragment {

    @Override
    public LoginState getNowState() {
        return getLoginState();
    }

    /** What the page's presenter starts from: the flow's data. */
    protected FragmentMessenger getPresenterParam() {
        return messenger;
    }
}
