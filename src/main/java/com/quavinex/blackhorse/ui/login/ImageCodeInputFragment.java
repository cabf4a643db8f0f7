/*
 * Image captcha step of the login flow. It shows a code image fetched for the flow's phone number,
 * checks the typed code once the input is full, and then continues with a password login or an SMS
 * code send, depending on the flow's scene. The flow data (phone, password, scene, voice flag),
 * viewModel and the dialog field come from the base class; dialog is set when a request starts and
 * dismissed by whichever observer ends the chain. Failures tied to the image code clear the input
 * and fetch a new image so the user can retry here, while most other send and login failures pop
 * this page.
 */
package com.quavinex.blackhorse.ui.login;

import android.graphics.Bitmap;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.lifecycle.Observer;

import com.didi.unifylogin.base.net.LoginScene;
import com.quavinex.blackhorse.baseservice.dialog.AlertCallback;
import com.quavinex.blackhorse.biz.common.intent.CommonIntent;
import com.quavinex.blackhorse.data.common.Result;
import com.quavinex.blackhorse.ui.R;
import com.quavinex.blackhorse.ui.base.BaseUnityLoginFragment;
import com.quavinex.blackhorse.ui.login.dialog.LoginMethodSelectData;
import com.quavinex.blackhorse.ui.login.dialog.LoginMethodSelectDialog;
import com.quavinex.blackhorse.ui.widgets.scan.ManualInputView;
import com.quavinex.blackhorse.ui.widgets.titlebar.TitleBar;

public class ImageCodeInputFragment extends BaseUnityLoginFragment {

    private static final String TAG = "ImageCodeInputFragment";

    private ImageView codeImage;

    private ViewGroup codeContainer;

    private ManualInputView codesInput;

    @Override
    protected int getLayoutId() {
        return R.layout.bh_fragment_image_code;
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        observeViewModel();
        createFlowData();
    }

    private void observeViewModel() {
        final TitleBar titleBar = (TitleBar) findView(R.id.title_bar);
        titleBar.setLeftIcon(R.drawable.bh_title_back);
        titleBar.setOnTitleBarClickListener(new TitleBar.TitleBarClickListener() {
            @Override
            public void onLeftClick() {
                goBack();
            }

            @Override
            public void onRightClick() {

            }
        });
    }

    private void createFlowData() {
        codeImage = (ImageView) findView(R.id.image_code);
        codeContainer = (ViewGroup) findView(R.id.image_code_container);
        // Tapping the image asks for a new code image for the same phone number.
        codeContainer.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                viewModel.refreshImageCode(view.getContext(), getFlowData().getPhone());
            }
        });
        viewModel.getImageCode().observe(this, new Observer<Bitmap>() {
            @Override
            public void onChanged(Bitmap bitmap) {
                // A null bitmap leaves the previous image on screen.
                if (bitmap != null) {
                    codeImage.setImageBitmap(bitmap);
                }
            }
        });

        codesInput = (ManualInputView) findView(R.id.codes_input);
        codesInput.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                codesInput.showSoftInput(codesInput);
            }
        });
        // Fires when all code cells are filled. The loading dialog started here stays up until a
        // verify failure, the send observer or the login observer dismisses it.
        codesInput.setOnFullListener(new ManualInputView.OnFullListener() {
            @Override
            public void onFull(String s) {
                dialog = showLoading(R.string.bh_image_code_verifing);
                viewModel.verifyImageCode(codesInput.getContext(),
                        getFlowData().getPhone(), s, getFlowData().getScene().getValue());
            }
        });
        codesInput.requestFocus();
        viewModel.getVerifyImageCodeResult().observe(this, new Observer<Result<Void>>() {
            @Override
            public void onChanged(Result<Void> result) {
                // A valid image code retries the request the flow was making: a password login in
                // the password scene, otherwise a code send for the current scene using the voice
                // flag. The dialog stays open for that request.
                if (result.isSuccess()) {
                    if (getFlowData().getScene() == LoginScene.SCENE_PWD_LOGIN) {
                        viewModel.loginByPassword(getContext(), getFlowData().getPhone(), getFlowData().getPassword());
                    } else {
                        viewModel.sendSmsCode(getContext(), getFlowData().getPhone(),
                                getFlowData().isVoiceCode(), getFlowData().getScene().getValue());
                    }
                } else {
                    // A failed check keeps this page open, clears the input and fetches a fresh
                    // image so the user can try again.
                    dismissDialog(dialog);
                    showMessage(getMessageOrDefault(getContext(), result.code, result.msg));
                    codesInput.clear();
                    viewModel.refreshImageCode(getContext(), getFlowData().getPhone());
                }
            }
        });
        viewModel.getSendCodeResult().observe(this, new Observer<Result<Void>>() {
            @Override
            public void onChanged(Result<Void> result) {
                dismissDialog(dialog);
                if (result == null) {
                    return;
                }
                // In the password scene a successful send only pops this page; in any other scene
                // it pops this page and pushes the SMS input page. Sends started from the login
                // method dialog also land here, with their scene already changed, so they take the
                // second branch.
                if (result.isSuccess()) {
                    if (getFlowData().getScene() == LoginScene.SCENE_PWD_LOGIN) {
                        goBack();
                    } else {
                        goBack();
                        startFragment(SmsInputFragment.class);
                    }
                } else {
                    // Only an image code error keeps the page open. For other errors the page is
                    // popped before the message is shown, and the input clear and image refresh
                    // still run.
                    if (!viewModel.isImageCodeError(getContext(), result.code)) {
                        goBack();
                    }
                    showMessage(getMessageOrDefault(getContext(), result.code, result.msg));

                    codesInput.clear();
                    viewModel.refreshImageCode(getContext(), getFlowData().getPhone());
                }
            }
        });
        viewModel.getLoginResult().observe(this, new Observer<Result<Void>>() {
            @Override
            public void onChanged(Result<Void> result) {
                if (result == null) {
                    dismissDialog(dialog);
                    return;
                }
                if (result.isSuccess()) {
                    // When the password hint applies, the login state is saved and the hint is
                    // marked shown before the hint page replaces this one. Otherwise a LOGIN
                    // intent is sent and the view model finishes the login.
                    if (viewModel.needShowPwdHint(getContext())) {
                        viewModel.saveLoginState(getContext());
                        viewModel.markPwdHintShown(getContext());
                        goBack();
                        startFragment(UnityPwdHintFragment.class);
                    } else {
                        ImageCodeInputFragment.this.sendIntent(CommonIntent.LOGIN);
                        viewModel.finishLogin(getContext());
                    }
                } else {
                    dismissDialog(dialog);
                    if (viewModel.isImageCodeError(getContext(), result.code)) {
                        showMessage(getMessage(getContext(), result.code, result.msg, getString(R.string.bh_login_fail)));
                        codesInput.clear();
                        viewModel.refreshImageCode(getContext(), getFlowData().getPhone());
                    } else {
                        // this error code offers switching to another login method
                        if (result.code == 41020) {
                            showLoginMethodDialog(getMessageOrDefault(getContext(), result.code, result.msg));
                        } else {
                            showMessage(getMessage(getContext(), result.code, result.msg, getString(R.string.bh_login_fail)));
                            goBack();
                        }
                    }
                }
            }
        });
        // First image fetch for the flow's phone number; tapping the image container repeats it.
        viewModel.refreshImageCode(getContext(), getFlowData().getPhone());
    }

    /**
     * Runs each time the page becomes visible and raises the keyboard for the code input created
     * in onViewCreated.
     */
    @Override
    protected void onFragmentVisible() {
        super.onFragmentVisible();
        codesInput.showSoftInput(codesInput);
    }

    /**
     * The positive choice switches the flow to the code login scene and sends a text code, not a
     * voice code. The negative choice switches to the forgot-password scene. Both results come
     * back through the send code observer, which then opens the SMS input page; cancelling pops
     * this page.
     */
    private void showLoginMethodDialog(String message) {
        LoginMethodSelectData data = new LoginMethodSelectData();
        data.message = message;
        data.firstMethod = getString(R.string.bh_sms_code_login);
        data.secondMethod = getString(R.string.bh_forget_pwd);
        showDialog(new LoginMethodSelectDialog(data, new AlertCallback() {
            @Override
            public boolean onPositiveClick() {
                dialog = showLoading(R.string.bh_loading);
                getFlowData().setScene(LoginScene.SCENE_CODE_LOGIN);
                viewModel.sendSmsCode(getContext(), getFlowData().getPhone(),
                        false, getFlowData().getScene().getValue());
                return true;
            }

            @Override
            public boolean onNegativeClick() {
                requestForgetPwdCode();
                return true;
            }

            @Override
            public void onCancel() {
                goBack();
            }
        }));
    }

    /**
     * The scene must be set before sending, because the send observer reads it to choose between
     * popping the page and opening SMS input.
     */
    private void requestForgetPwdCode() {
        dialog = showLoading(R.string.bh_loading);
        getFlowData().setScene(LoginScene.SCENE_FORGETPWD);
        viewModel.sendSmsCode(getContext(), getFlowData().getPhone(), false, getFlowData().getScene().getValue());
    }
}
