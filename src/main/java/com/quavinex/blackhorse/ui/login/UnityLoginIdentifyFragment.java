/*
 * Collects a name and an ID number in the unified login flow. It submits them to the view model's
 * certify call, together with the phone, SMS code and scene already held in flow data. Text
 * watchers enable the confirm button only for a non-empty name and an ID of exactly 18 characters,
 * and the click then applies a stricter numeric check. Observers on the shared login and verify
 * results move on to the set-password hint, finish the login, or toast an error.
 */
package com.quavinex.blackhorse.ui.login;

import android.os.Bundle;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.View;

import androidx.lifecycle.Observer;

import com.quavinex.blackhorse.biz.common.intent.CommonIntent;
import com.quavinex.blackhorse.data.common.Result;
import com.quavinex.blackhorse.ui.R;
import com.quavinex.blackhorse.ui.base.BaseUnityLoginFragment;
import com.quavinex.blackhorse.ui.widgets.input.LabelInputView;
import com.quavinex.blackhorse.ui.widgets.titlebar.TitleBar;
import com.quavinex.blackhorse.utils.log.LogHelper;

/**
 * 身份验证页(统一登录)
 */
public class UnityLoginIdentifyFragment extends BaseUnityLoginFragment {

    private static final String TAG = "UnityLoginIdentifyFragment";

    private LabelInputView nameInput;

    private LabelInputView idInput;

    private View confirmButton;

    /**
     * The first 17 characters must parse as a number; the last may be a digit or x/X.
     */
    private static final int ID_LENGTH = 18;

    @Override
    protected int getLayoutId() {
        return R.layout.bh_fragment_identify_unity_login;
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        createFlowData();
        observeViewModel();
    }

    private void observeViewModel() {
        // A null result dismisses the dialog and stops. Success with a password to set dismisses
        // it, saves login info and opens the hint page. The direct branch broadcasts login and
        // finishes without dismissing the dialog here. Failures dismiss it and toast the message
        // or the generic login-failure text.
        viewModel.getLoginResult().observe(this, new Observer<Result>() {
            @Override
            public void onChanged(Result flowDataResult) {
                if (flowDataResult == null) {
                    dismissDialog(dialog);
                    return;
                }
                if (flowDataResult.isSuccess()) {
                    if (viewModel.needSetPwd(getContext())) {
                        dismissDialog(dialog);
                        viewModel.prepareSetPwd(getContext());
                        viewModel.saveLoginInfo(getContext());
                        onBackPressed();
                        navigateTo(UnityPwdHintFragment.class);
                    } else {
                        sendAction(CommonIntent.ACTION_LOGIN);
                        viewModel.finishLogin(getContext());
                    }
                } else {
                    dismissDialog(dialog);
                    showToast(getMessage(getContext(), flowDataResult.code, flowDataResult.msg,
                            getString(R.string.bh_login_fail)));
                }
            }
        });

        // Only 41004 navigates, to the set-password hint with the flag set; every other non-null
        // result is toasted.
        viewModel.getVerifyResult().observe(this, new Observer<Result>() {
            @Override
            public void onChanged(Result flowDataResult) {
                dismissDialog(dialog);
                if (flowDataResult == null) {
                    return;
                }
                if (flowDataResult.code == 41004) {
                    onBackPressed();
                    navigateWithFlag(UnityPwdHintFragment.class, true);
                } else {
                    showToast(getMessageOrDefault(getContext(), flowDataResult.code, flowDataResult.msg));
                }
            }
        });
    }

    /**
     * Despite its name, this binds the title bar, both inputs and the confirm button; it builds no
     * flow data.
     */
    private void createFlowData() {
        TitleBar titleBar = findView(R.id.title_bar);
        titleBar.setTitle(R.string.bh_step_identify);
        titleBar.setOnTitleBarClickListener(new TitleBar.TitleBarClickListener() {
            @Override
            public void onLeftClick() {
                onBackPressed();
            }

            @Override
            public void onRightClick() {

            }
        });
        nameInput = findView(R.id.name_input);
        // Both fields re-evaluate the button after each edit, so it reflects the combined state of
        // name and ID.
        nameInput.addTextWatcher(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count,
                    int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before,
                    int count) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                updateConfirmButton();
            }
        });
        idInput = findView(R.id.id_input);
        idInput.addTextWatcher(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count,
                    int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before,
                    int count) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                updateConfirmButton();
            }
        });

        confirmButton = findView(R.id.confirm_button);
        confirmButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                // The enabled button guarantees only the length; this check also rejects content
                // that fails numeric parsing.
                if (!isIdValid()) {
                    showToastRes(R.string.bh_id_format_invalid);
                    return;
                }
                dialog = showLoadingDialog(R.string.bh_cert_ing);
                // The values are stored in flow data first, and the certify call reads them back
                // from there.
                getFlowData().setIdNumber(getIdNumber());
                getFlowData().setName(getName());
                viewModel.certify(getContext(), getFlowData().getPhone(), getFlowData().getCode(), getFlowData().getName(),
                        getFlowData().getIdNumber(), getFlowData().getScene().getSceneNum());
            }
        });
    }

    private void updateConfirmButton() {
        if (isInputValid()) {
            confirmButton.setEnabled(true);
        } else {
            confirmButton.setEnabled(false);
        }
    }

    private String getIdNumber() {
        return idInput.getText();
    }

    private String getName() {
        return nameInput.getText();
    }

    /**
     * For example, a 17-character ID keeps the button disabled whatever the name is.
     */
    private boolean isInputValid() {
        if (!isIdLengthValid(getIdNumber())) {
            return false;
        }
        if (!isNotEmpty(getName())) {
            return false;
        }
        return true;
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // This only logs; the keyboard is hidden either way.
        if (isKeyboardShowing()) {
            LogHelper.debug(TAG, "keyboard is showing");
        }
        hideKeyboard();
    }

    private boolean isNotEmpty(String name) {
        return !TextUtils.isEmpty(name);
    }

    private boolean isIdLengthValid(String idNumber) {
        if (TextUtils.isEmpty(idNumber)) {
            return false;
        }
        return idNumber.length() == ID_LENGTH;
    }

    private boolean isIdValid() {
        return isValidIdNumber(getIdNumber());
    }

    /**
     * Example: an 18-character value ending in X has its first 17 characters parsed as a long. A
     * value with no trailing x has all 18 parsed. Both lengths fit in long range, so any parse
     * failure, caught here, yields false.
     */
    private boolean isValidIdNumber(String idNumber) {
        if (!isIdLengthValid(idNumber)) {
            return false;
        }
        int length = idNumber.length();
        // Lowercasing lets both x and X count as the trailing letter.
        boolean endX = idNumber.toLowerCase().endsWith("x");
        try {
            if (endX) {
                Long.parseLong(idNumber.substring(0, length - 1));
            } else {
                Long.parseLong(idNumber);
            }
            return true;
        } catch (Exception e) {
            return false;
        }
    }

    @Override
    protected boolean isBackHandled() {
        return true;
    }

}
