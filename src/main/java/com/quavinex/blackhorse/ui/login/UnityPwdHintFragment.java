/*
 * Shows the set-password hint step of the unified login, with hint texts from the view model and
 * the user's phone. A confirm button replaces this page with the set-password page. Outside the
 * forgot-password scene the back key is swallowed, and an optional skip finishes the login without
 * a password. In that scene the title bar gets a back icon, and back follows the base class.
 */
package com.quavinex.blackhorse.ui.login;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;

import com.didi.unifylogin.base.net.LoginScene;
import com.quavinex.blackhorse.biz.common.intent.CommonIntent;
import com.quavinex.blackhorse.biz.utils.FormatUtil;
import com.quavinex.blackhorse.ui.R;
import com.quavinex.blackhorse.ui.base.BaseUnityLoginFragment;
import com.quavinex.blackhorse.ui.widgets.titlebar.TitleBar;

/**
 * 统一账号设置密码提示页
 */
public class UnityPwdHintFragment extends BaseUnityLoginFragment {

    @Override
    protected int getLayoutId() {
        return R.layout.bh_fragment_unity_pwd_hint;
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        observeViewModel();
    }

    /**
     * Despite its name, this wires the views. Hint 1 keeps its layout text when the view model
     * returns an empty string, and hint 2 becomes visible only when it has text.
     */
    private void observeViewModel() {
        TextView confirmButton = findView(R.id.confirm_button);
        confirmButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onBackPressed();
                navigateTo(SetUnityPwdFragment.class);
            }
        });

        TextView hint1 = findView(R.id.hint_1);

        String hint1Text = viewModel.getPwdHint1(getContext());
        if (!TextUtils.isEmpty(hint1Text)) {
            hint1.setText(hint1Text);
        }

        TextView hint2 = findView(R.id.hint_2);
        String hint2Text = viewModel.getPwdHint2(getContext());
        if (!TextUtils.isEmpty(hint2Text)) {
            hint2.setText(hint2Text);
            hint2.setVisibility(View.VISIBLE);
        }

        TextView hint3 = findView(R.id.hint_3);
        hint3.setText(getString(R.string.bh_unity_pwd_hint_3, "+86 " + FormatUtil.formatPhone(getFlowData().getPhone())));

        // Skip appears only when the view model allows it. Clicking it shows loading, skips
        // setting a password, broadcasts login and finishes.
        if (getFlowData().getScene() != LoginScene.SCENE_FORGETPWD) {
            if (viewModel.canSkipSetPwd(getContext())) {
                TextView skip = findView(R.id.skip);
                skip.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        dialog = showLoadingDialog(R.string.bh_loading);
                        viewModel.skipSetPwd(getContext());
                        sendAction(CommonIntent.ACTION_LOGIN);
                        viewModel.finishLogin(getContext());
                    }
                });
                skip.setVisibility(View.VISIBLE);
            }
        } else {
            TitleBar titleBar = findView(R.id.title_bar);
            titleBar.setOnTitleBarClickListener(new TitleBar.TitleBarClickListener() {
                @Override
                public void onLeftClick() {
                    onBackPressed();
                }

                @Override
                public void onRightClick() {
                }
            });
            titleBar.setLeftIcon(R.drawable.bh_title_back);
        }
    }

    @Override
    public boolean onBackPressed2() {
        if (getFlowData().getScene() == LoginScene.SCENE_FORGETPWD) {
            return super.onBackPressed2();
        }
        // 不在忘记密码流程返回键无效
        return true;
    }

    @Override
    protected boolean isBackHandled() {
        return true;
    }
}
