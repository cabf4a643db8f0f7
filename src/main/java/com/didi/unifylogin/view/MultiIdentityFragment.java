/*
 * Reuses the verification-code screen to confirm the user's identity. The code boxes take
 * phone-type input limited to a digit set, and once every box is filled the scene is set and the
 * PersonInfoPresenter verifies the entry. The presenter reports back through showNotMyInfo,
 * updateRetryTimes, setFailState and onReset. These reveal the "not my info" link and the retry
 * tip, show how many attempts remain, and decide whether a reset shows a login-failure toast.
 * Tapping the link reports to the presenter and empties the boxes. showNotMyInfoDialog offers a
 * cancel button or a call to customer service.
 */
package com.didi.unifylogin.view;

import android.graphics.Color;
import android.text.InputType;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import com.didi.one.login.view.CodeInputView;
import com.didi.one.unifylogin.login.R;
import com.didi.sdk.util.HandlerUtils;
import com.didi.sdk.view.dialog.FreeDialog;
import com.didi.sdk.view.dialog.FreeDialogParam;
import com.didi.unifylogin.base.presenter.BasePresenter;
import com.didi.unifylogin.presenter.contract.VerifyCodePresenter;
import com.didi.unifylogin.presenter.PersonInfoPresenter;
import com.didi.unifylogin.store.LoginStore;
import com.didi.unifylogin.utils.KeyboardUtils;
import com.didi.unifylogin.utils.LogUtil2;
import com.didi.unifylogin.utils.LoginState;
import com.didi.unifylogin.utils.TrackEvent;
import com.didi.unifylogin.utils.phone.CountryCodeUtils;

public class MultiIdentityFragment extends VerifyCodeFragment {

    //1是登录验证失败
    private static int failState = 1;

    @Override
    protected BasePresenter createPresenter() {
        return createPresenter2();
    }

    @Override
    protected VerifyCodePresenter createPresenter2() {
        return new PersonInfoPresenter(this, appContext);
    }

    @Override
    public void initKeyboardListener() {
        codeInputView.setInputCompleteListener(new CodeInputView.InputCompleteListener() {
            @Override
            public void onInputComplete(String text) {
                // The messenger's scene is set just before verifying, so the check runs with this
                // page's scene.
                messenger.setScene(scene);
                ((VerifyCodePresenter) presenter).verifyPersonInfo();
                LogUtil2.log(logTag + " codeInputView onInputComplete, presenter nextOperate");
            }
        });

        notMyInfoView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                ((VerifyCodePresenter) presenter).onNotMyInfo();
                // The boxes are emptied after the presenter has been told, so the user can start a
                // new entry.
                codeInputView.clearCode();
                LogUtil2.log(logTag + " onClickNotMyInfo");
            }
        });
    }

    @Override
    protected void initTitleBar() {
        super.initTitleBar();
        topInfoView.setStyle(appContext, 3, 30.0F);
        topInfoView.setLogoShow(false);
        topInfoView.setTitle(getString(R.string.login_unify_login_authentication));
        topInfoView.setSubTitle(String.format(getString(R.string.login_unify_login_authentication_subtitle), LoginStore.getInstance()
                .getPhone()));

        // The hint, retry tip, link and bottom area all start hidden. Only showNotMyInfo brings
        // the retry tip and the link back.
        hintLayout.setVisibility(View.GONE);
        retryTipView.setVisibility(View.GONE);
        notMyInfoView.setText(String.format("%s?", getString(R.string.login_unify_login_not_my_info)));
        notMyInfoView.setVisibility(View.GONE);

        bottomLayout.setVisibility(View.GONE);
        // The phone input type gives a numeric keypad, and setDigists limits the allowed
        // characters to the digit-set string resource.
        codeInputView.setInputType(InputType.TYPE_CLASS_PHONE);
        codeInputView.setDigists(getString(R.string.login_unify_str_verification_digits));
        // Requests focus on the first box, at index 0.
        requestFocusDelayed(codeInputView.getEditText(0), false);
        // failState is static, so this reset to 1 applies to every instance. A later onReset then
        // shows the failure toast unless the presenter has called setFailState with another value.
        failState = 1;
    }

    @Override
    public void onResume() {
        super.onResume();
    }

    @Override
    public LoginState getLoginState() {
        return LoginState.STATE_MULTI_IDENTITY;
    }

    /**
     * These empty overrides do not call super, so the parent's reactions to sending, clearing,
     * focus and verify start do not run on this page.
     */
    @Override
    public void onSendCodeStart() {

    }

    @Override
    public void onSendCodeEnd() {

    }

    @Override
    public void onCodeInputCleared() {

    }

    @Override
    public void onCodeInputFocus() {

    }

    @Override
    public void onVerifyStart() {

    }

    @Override
    public void showNotMyInfo() {
        super.showNotMyInfo();
        notMyInfoView.setVisibility(View.VISIBLE);
        retryTipView.setVisibility(View.VISIBLE);
        TrackEvent.track("pub_pas_login_authentication_invalid_sw");
    }

    @Override
    public void updateRetryTimes(int times) {
        // Returns early when the tip view has not been bound.
        if (retryTipView == null) {
            return;
        }
        // For example, times = 2 fills the failure text with 2 remaining attempts. A value of 0 or
        // any negative value takes the else branch.
        if (times > 0) {
            retryTipView.setText(String.format(getString(R.string.login_unify_login_verification_failed), times));
        } else {
            retryTipView.setText(getString(R.string.login_unify_login_verification_failed_no_times));
            retryTipView.setTextColor(Color.parseColor("#FF757575"));
            // Running out of attempts also sets the messenger's stored code to an empty string.
            messenger.setCode("");
            TrackEvent.track("pub_pas_login_authentication_notimes_sw");
        }
    }

    @Override
    public void setFailState(int failState) {
        // Writes the static field through this, so the new value is shared by all instances.
        this.failState = failState;
    }

    @Override
    public void showNotMyInfoDialog() {
        View contentView = LayoutInflater.from(appContext).inflate(R.layout.login_unify_dialog_not_my_information, null);
        TextView title = contentView.findViewById(R.id.dialog_not_my_information_title);
        Button cancelCustomService = contentView.findViewById(R.id.dialog_cancel);
        Button contactCustomService = contentView.findViewById(R.id.contact_customer_service);
        // The dialog is built non-cancelable and anchored to the bottom of the window, and each of
        // its two buttons dismisses it explicitly.
        final FreeDialog dialog = new FreeDialog.Builder(appContext)
                .setBackground(getResources().getDrawable(R.drawable.login_unify_custom_dialog_round_bg))
                .setContentView(contentView)
                .setCancelable(false)
                .setWindowConfig(new FreeDialogParam.WindowConfig.Builder()
                        .setGravity(Gravity.BOTTOM)
                        .setWidth(-1)
                        .build())
                .build();

        cancelCustomService.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
                TrackEvent.track("pub_pas_login_authentication_notme_cancel_ck");
            }
        });

        contactCustomService.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Opens the dialer with the support number, then closes the dialog.
                CountryCodeUtils.dial(appContext, "400 123 4567");
                dialog.dismiss();
                TrackEvent.track("pub_pas_login_authentication_notme_cancel_service_ck");
            }
        });

        // The keyboard is hidden first, and the dialog is shown 100 ms later through the handler.
        // The show event is tracked only when that delayed task runs.
        KeyboardUtils.hideKeyboard(appContext, rootView);
        HandlerUtils.postDelayed(new Runnable() {
            @Override
            public void run() {
                dialog.show(getFragmentManager(), null);
                TrackEvent.track("pub_pas_login_authentication_notme_sw");
            }
        }, 100);
    }

    @Override
    public void onReset() {
        super.onReset();
        // Only failState 1 shows the failure toast. After setFailState with any other value, a
        // reset stays silent.
        if (failState == 1) {
            showToast(getString(R.string.login_unify_login_failed));
            TrackEvent.track("pub_pas_login_invalid_sw");
        }
    }
}
