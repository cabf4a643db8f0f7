/*
 * Shows a help page for login problems. It has a fixed list of common problem texts, up to two
 * tappable recovery rows and a help entry, and each tap is forwarded to a LoginProblemPresenter.
 * createView binds the views. initTitleBar fills the list and sets which rows are visible from
 * LoginConfig flags, and initKeyboardListener attaches the click handlers, so both depend on
 * createView having bound the fields. The presenter comes from createPresenter2, which subclasses
 * can override to supply a different LoginProblemPresenter.
 */
package com.didi.unifylogin.view;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.didi.one.unifylogin.login.R;
import com.didi.unifylogin.api.LoginConfig;
import com.didi.unifylogin.base.net.LoginScene;
import com.didi.unifylogin.base.presenter.BasePresenter;
import com.didi.unifylogin.base.view.AbsLoginBaseFragment;
import com.didi.unifylogin.presenter.contract.LoginProblemPresenter;
import com.didi.unifylogin.presenter.AccountRecoveryPresenter;
import com.didi.unifylogin.utils.LoginState;
import com.didi.unifylogin.view.contract.LoginProblemView;
import com.didi.unifylogin.view.adpter.LoginProblemListAdapter;

import java.util.ArrayList;
import java.util.List;

public class LoginWithProblemFragment extends AbsLoginBaseFragment implements LoginProblemView {

    /**
     * Tapping this row calls the presenter's onPhoneLost. It is visible only when
     * LoginConfig.isNoCodeEnabled() returns true.
     */
    private RelativeLayout  noCodeLayout;

    /**
     * Tapping this row calls onNoLongerUsed. It is visible only when LoginConfig.isNoUseEnabled()
     * returns false.
     */
    private RelativeLayout  noUseLayout;

    /**
     * Tapping this row calls the presenter's openHelpPage.
     */
    private RelativeLayout  commonLayout;

    private RecyclerView problemList;

    private View problemDivider;

    private View            phoneLayout;

    @Override
    protected BasePresenter createPresenter() {
        return createPresenter2();
    }

    /**
     * The returned object must implement LoginProblemPresenter, because every click handler casts
     * presenter to that type.
     */
    protected LoginProblemPresenter createPresenter2() {
        return new AccountRecoveryPresenter(this, appContext);
    }

    @Override
    public View createView(LayoutInflater inflater, ViewGroup container) {
        View contentView = inflater.inflate(R.layout.login_unify_fragment_login_with_problem, container, false);

        noCodeLayout = contentView.findViewById(R.id.login_problem_no_code);
        noUseLayout = contentView.findViewById(R.id.login_problem_no_use);
        commonLayout = contentView.findViewById(R.id.login_problem_common);
        problemList = contentView.findViewById(R.id.login_unify_problem_list);
        problemDivider = contentView.findViewById(R.id.login_unify_problem_divider);
        phoneLayout = contentView.findViewById(R.id.login_problem_phone_layout);
        return contentView;
    }

    @Override
    public void onResume() {
        super.onResume();
        // The scene is set again on every resume, so the messenger holds SCENE_LOGIN even when the
        // user comes back from another page.
        messenger.setScene(LoginScene.SCENE_LOGIN);
    }

    @Override
    protected void initTitleBar() {
        super.initTitleBar();
        setCenterMessage(getString(R.string.login_unify_login_problem_title));
        setCenterVisible(true);

        List<String> texts = new ArrayList<>();
        texts.add(getString(R.string.login_unify_problem_common_phone_error));
        texts.add(getString(R.string.login_unify_problem_common_exist_risk));
        texts.add(getString(R.string.login_unify_problem_common_net_error));
        texts.add(getString(R.string.login_unify_problem_common_no_code));

        // The list always holds the same four texts. Freezing its layout makes it render as a
        // static block that does not scroll or lay out again.
        problemList.setLayoutManager(new LinearLayoutManager(appContext));
        problemList.setAdapter(new LoginProblemListAdapter(texts));
        problemList.setLayoutFrozen(true);

        if(!LoginConfig.isNoCodeEnabled()) {
            noCodeLayout.setVisibility(View.GONE);
        } else {
            noCodeLayout.setVisibility(View.VISIBLE);
        }

        // This check is the reverse of the no-code row: the no-use row is shown when its flag is
        // false.
        if(LoginConfig.isNoUseEnabled()) {
            noUseLayout.setVisibility(View.GONE);
        } else {
            noUseLayout.setVisibility(View.VISIBLE);
        }

        // The divider shows only when both rows are shown, for example noCode on and noUse off. In
        // every other case it is INVISIBLE rather than GONE, so it still takes up its space.
        if(LoginConfig.isNoCodeEnabled() && !LoginConfig.isNoUseEnabled()) {
            problemDivider.setVisibility(View.VISIBLE);
        } else {
            problemDivider.setVisibility(View.INVISIBLE);
        }

        // The phone block is removed only when both rows are hidden, which happens with noCode off
        // and noUse on. Every other combination keeps it.
        if(!LoginConfig.isNoCodeEnabled() && LoginConfig.isNoUseEnabled()) {
            phoneLayout.setVisibility(View.GONE);
        } else {
            phoneLayout.setVisibility(View.VISIBLE);
        }
    }

    private void onNoCodeClick(View view) {
        ((LoginProblemPresenter) presenter).onPhoneLost();
    }

    @Override
    public void initKeyboardListener() {
        noCodeLayout.setOnClickListener( view -> onNoCodeClick(view));

        noUseLayout.setOnClickListener( view -> onNoUseClick(view));

        commonLayout.setOnClickListener( view -> onCommonClick(view));
    }

    private void onNoUseClick(View view) {
        ((LoginProblemPresenter) presenter).onNoLongerUsed();
    }

    private void onCommonClick(View view) {
        ((LoginProblemPresenter) presenter).openHelpPage();
    }

    @Override
    public LoginState getLoginState() {
        return LoginState.STATE_LOGIN_PROBLEM;
    }
}
