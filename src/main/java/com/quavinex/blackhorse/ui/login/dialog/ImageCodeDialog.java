/*
 * Shows an image captcha in a dialog and submits the typed code through LoginViewModel, all tied
 * to the token given at construction. Tapping the image requests a new captcha, and the captcha
 * observer draws it. Once the code input fills, a loading dialog opens and a password login
 * starts. The password-result observer closes that loading dialog and then either starts a code
 * login and closes this dialog, or resets the input and fetches a fresh image.
 */
package com.quavinex.blackhorse.ui.login.dialog;

import android.graphics.Bitmap;
import android.view.View;
import android.widget.ImageView;

import androidx.lifecycle.Observer;

import com.quavinex.blackhorse.baseservice.dialog.DialogInterface;
import com.quavinex.blackhorse.baseservice.dialog.DialogListener;
import com.quavinex.blackhorse.baseservice.dialog.DialogViewProvider;
import com.quavinex.blackhorse.biz.login.LoginViewModel;
import com.quavinex.blackhorse.data.common.Result;
import com.quavinex.blackhorse.ui.R;
import com.quavinex.blackhorse.ui.widgets.login.VerifyCodeInputView;
import com.quavinex.blackhorse.utils.log.LogHelper;

public class ImageCodeDialog extends DialogViewProvider<Bitmap> {

    private static final String TAG = "ImageCodeDialog";
    private LoginViewModel loginViewModel;
    /**
     * Passed with every captcha fetch and login call in this dialog, so the image and the typed
     * code belong to the same request.
     */
    private String token;
    private VerifyCodeInputView codeInputView;
    private ImageView imageCodeView;
    /**
     * Set when the input fills and dismissed in handleResult; it stays null until the first
     * submission, hence the null check there.
     */
    private DialogInterface loadingDialog;
    private View closeView;

    public ImageCodeDialog(Bitmap bitmap, String token, DialogListener listener) {
        // The first bitmap goes to the base class together with the listener; later images arrive
        // through the captcha observer.
        super(bitmap, listener);
        this.token = token;
    }

    @Override
    protected int getLayoutId() {
        return R.layout.bh_dialog_image_code;
    }

    @Override
    protected void initView(View containerView) {
        loginViewModel = getViewModel(LoginViewModel.class);
        imageCodeView = (ImageView) findView(R.id.image_code);
        imageCodeView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Only starts the fetch; the new bitmap reaches the screen through the getCaptcha
                // observer below.
                loginViewModel.fetchCaptcha(v.getContext(), token);
            }
        });
        closeView = findView(R.id.close);
        loginViewModel.getCaptcha().observe(getLifecycleOwner(), new Observer<Bitmap>() {
            @Override
            public void onChanged(Bitmap bitmap) {
                showBitmap(bitmap);
            }

            private void showBitmap(Bitmap bitmap) {
                // A null bitmap leaves the previous image on screen.
                if(bitmap != null) {
                    imageCodeView.setImageBitmap(bitmap);
                }
            }
        });
        codeInputView = (VerifyCodeInputView) findView(R.id.codes);
        codeInputView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                codeInputView.showKeyboard(codeInputView);
            }
        });
        codeInputView.setOnFullListener(new VerifyCodeInputView.OnFullListener() {
            @Override
            public void onFull(String content) {
                // Kept in the field so the password-result observer can dismiss it.
                loadingDialog = showLoadingDialog(R.string.bh_image_code_verifing);
                LogHelper.info(TAG, "on verify message input finish");
                // content is the full typed code; the outcome arrives through getPasswordResult,
                // not as a return value.
                loginViewModel.loginByPasswordDefault(getContext(), token, content);
            }
        });
        loginViewModel.getPasswordResult().observe(getLifecycleOwner(), new Observer<Result>() {
            @Override
            public void onChanged(Result result) {
                handleResult(result);
            }

            private void handleResult(Result result) {
                if(loadingDialog != null) {
                    loadingDialog.dismiss();
                }
                if(result.isSuccess()) {
                    // On success a code login follows with false as its last argument, and the
                    // dialog closes.
                    loginViewModel.loginByCodeDefault(getContext(), token, false);
                    dismissDialog();
                } else {
                    // On failure the input is emptied and a new captcha fetched, so the retry uses
                    // a fresh image.
                    codeInputView.clear();
                    showToast(R.string.bh_image_code_error);
                    loginViewModel.fetchCaptcha(getContext(), token);
                }
            }
        });
    }

    @Override
    protected void showImage(Bitmap bitmap) {
        // Unlike the observer, this sets the bitmap without a null check.
        imageCodeView.setImageBitmap(bitmap);
    }

    @Override
    protected View getCloseView() {
        // Null until initView has run.
        return closeView;
    }
}
