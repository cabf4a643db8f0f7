/*
 * A prompt screen for a phone-number step that passes its work to a presenter built by
 * createSnatchPresenter. A confirm click sends two tracking events and then calls setCell(false,
 * true). On resume, if AccountSyncUtils.isIdentityBack() is true, it logs and calls setCell(true,
 * false) instead.
 */
package com.didi.unifylogin.view;

import android.view.View;

import com.didi.one.unifylogin.login.R;
import com.didi.unifylogin.base.presenter.BasePresenter;
import com.didi.unifylogin.base.view.BaseViewUtil;
import com.didi.unifylogin.presenter.ConfirmSnatchCellPresenter;
import com.didi.unifylogin.presenter.ability.IConfirmSnatchPresenter;
import com.didi.unifylogin.utils.AccountSyncUtils;
import com.didi.unifylogin.utils.LogUtil2;
import com.didi.unifylogin.utils.LoginState;
import com.didi.unifylogin.utils.TrackEvent;

/**
 * 使用已存在的手机号
 */
public class ConfirmSnatchCellFragment extends AbsPromptFragment {

    @Override
    protected BasePresenter createPresenter() {
        return createSnatchPresenter();
    }

    @Override
    protected void setupViews() {
        super.setupViews();
        // The icon comes from a theme attribute, so each theme can supply its own drawable.
        setTitleIcon(BaseViewUtil.getThemeDrawable(appContext, R.attr.login_unify_set_cell_icon));
    }

    @Override
    public void bindListeners() {
        confirmButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Both events are sent before setCell, so they are recorded even if the presenter
                // call fails.
                new TrackEvent("tone_p_x_phoechge_change_ck").send();
                new TrackEvent("pub_login_confirm_ck").send();
                ((IConfirmSnatchPresenter) presenter).setCell(false, true);
            }
        });
    }

    @Override
    public void onResume() {
        super.onResume();
        // Checked on every resume after the base onResume, so setCell runs again each time this
        // flag reads true.
        if (AccountSyncUtils.isIdentityBack()) {
            LogUtil2.log(logTag + " onResume handleIdentityBack");
            ((IConfirmSnatchPresenter) presenter).setCell(true, false);
        }
    }

    @Override
    public LoginState getLoginState() {
        return LoginState.STATE_CONFIRM_SNATCH;
    }

    /**
     * The returned presenter must implement IConfirmSnatchPresenter, because the click and resume
     * handlers cast to it.
     */
    protected ConfirmSnatchCellPresenter createSnatchPresenter() {
        return new ConfirmSnatchCellPresenter(this, appContext);
    }
}
