/*
 * An email entry screen that serves both for a first email and for replacing an existing one. The
 * title depends on EmailPresenter.getCurrentEmail(): empty gives the input-email title, otherwise
 * the new-email title. The confirm button is enabled or disabled as the field changes. A click
 * checks the text before calling resetEmail on the presenter from createEmailPresenter.
 */
package com.didi.unifylogin.view;

import android.text.Editable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.TextView;

import com.didi.one.unifylogin.login.R;
import com.didi.sdk.util.StringUtils;
import com.didi.unifylogin.base.presenter.BasePresenter;
import com.didi.unifylogin.base.view.AbsLoginBaseFragment;
import com.didi.unifylogin.presenter.ResetEmailPresenter;
import com.didi.unifylogin.presenter.contract.EmailPresenter;
import com.didi.unifylogin.utils.LoginState;
import com.didi.unifylogin.utils.TrackEvent;
import com.didi.unifylogin.utils.customview.LoginCustomButton;
import com.didi.unifylogin.utils.simplifycode.LoginTextWatcher;
import com.didi.unifylogin.view.contract.EmailInputView;

/**
 * description:<p>
 * 重置邮箱/输入邮箱
 */
public class InputNewEmailFragment extends AbsLoginBaseFragment implements EmailInputView{

    EditText emailInput;

    @Override
    protected BasePresenter createPresenter() {
        return createEmailPresenter();
    }

    @Override
    public View createView(LayoutInflater inflater, ViewGroup container) {
        // With a null parent, the layout_ attributes on the layout's root element are not applied.
        View root = inflater.inflate(R.layout.login_unify_fragment_input_new_email, null);
        emailInput = (EditText) root.findViewById(R.id.et_email);
        confirmButton = (LoginCustomButton) root.findViewById(R.id.btn_next);
        titleView = (TextView) root.findViewById(R.id.tv_title);
        return root;
    }

    @Override
    protected void setupViews() {
        super.setupViews();
        setTitleText(StringUtils.isEmpty(EmailPresenter.getCurrentEmail())?getString(R.string.login_unify_input_email_title):getString(R.string.login_unify_input_new_email_title));
    }

    @Override
    public void bindListeners() {
        confirmButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Only emptiness and the presence of an '@' are checked. For example, "abc" shows
                // the toast, while "a@b" passes and calls resetEmail.
                if(StringUtils.isEmpty(getEmail())||(!getEmail().contains("@"))){
                    showToast(appContext.getString(R.string.login_unify_input_right_email));

                }else {
                    ((EmailPresenter)presenter).resetEmail();
                    // Sent only for input that passed the check, after resetEmail has been called.
                    new TrackEvent("pub_login_confirm_ck").send();
                }
            }
        });
        emailInput.addTextChangedListener(new LoginTextWatcher() {
            @Override
            public void afterTextChanged(Editable s) {
                // An empty field disables confirm. Emptiness is also checked on click, because the
                // button's starting state is not set here.
                confirmButton.setEnabled(!StringUtils.isEmpty(s.toString()));
            }
        });
    }

    @Override
    public LoginState getLoginState() {
        return LoginState.STATE_NEW_EMAIL;
    }

    /**
     * Override point for the presenter. Its result becomes the presenter that the confirm click
     * casts to EmailPresenter.
     */
    protected EmailPresenter createEmailPresenter() {
        return new ResetEmailPresenter(this, appContext);
    }
    @Override
    public String getEmail() {
        // Returns null if called before createView has assigned the field.
        if (emailInput != null) {
            return emailInput.getText().toString();
        }
        return null;
    }
}
