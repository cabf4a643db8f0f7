/*
 * Runs the driver full-page SMS code step. When the user finishes entering a code, it chooses a
 * verify call by VerificationType. When the server answers, it may run a further-auth step before
 * ending the flow. On success it either asks the host, through FragmentSwitcher, to open the
 * set-password page, or asks it, through FinishOrJumpListener, to finish. On failure it clears the
 * typed code or the stored tokens and shows a toast. Every handled response branch closes
 * LoginProgressDialog.
 */
package com.didi.one.login.fullpagedriver;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.didi.one.login.FinishOrJumpListener;
import com.didi.one.login.FragmentSwitcher;
import com.didi.one.login.base.CodeBaseFragment;
import com.didi.one.login.model.ResponseInfo;
import com.didi.one.login.param.DriverLoginParam;
import com.didi.one.login.sduui.R;
import com.didi.one.login.store.FurthAuthCallback;
import com.didi.one.login.store.FurtherAuthListener;
import com.didi.one.login.store.LoginStore;
import com.didi.one.login.util.IDCard;
import com.didi.one.login.util.LoginHelper;
import com.didi.one.login.util.PasswordUtils;
import com.didi.one.login.util.PhoneUtils;
import com.didi.one.login.utils.OmegaUtil;
import com.didi.one.login.view.LoginProgressDialog;
import com.didi.sdk.util.ToastHelper;

import java.util.HashMap;
import java.util.Map;

/**
 * 短信验证码登录
 */
public class CodeFragment4Driver extends CodeBaseFragment {
    /**
     * 快捷登录入口传入的参数
     */
    private DriverLoginParam loginParam;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Bundle args = getArguments();
        if (args != null) {
            // The host activity's getCodeFragment puts this in the arguments only when it had a
            // login param. Otherwise it stays null.
            loginParam = (DriverLoginParam) args.getSerializable("key_driver_login_param");
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        View root = inflater.inflate(R.layout.one_login_layout_f_code_full_page_driver, container, false);
        //初始化
        bindViews(root, R.id.code_input, R.id.login_retry, R.id.login_code_not_received);
        TextView tvPhone = root.findViewById(R.id.tv_phone);
        // Shows the number held in PhoneUtils, which the host activity's initPhone set from
        // LoginStore before this page was built.
        tvPhone.setText(PhoneUtils.formatPhoneForCountry(PhoneUtils.getPhone()));

        ImageView imageBack = root.findViewById(R.id.image_back);
        imageBack.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Skips the click once the fragment is detached, since getActivity() would then be
                // null. The back event is tracked after the activity handles the press.
                if (isAdded()) {
                    getActivity().onBackPressed();
                    OmegaUtil.trackEvent("tone_d_x_fulltext_back_ck");
                }
            }
        });
        
        return root;
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // Posting defers setFocus(1) until the message queue reaches it, after the view is
        // attached. It is not called directly inside onViewCreated.
        codeInputView.post(new Runnable() {
            @Override
            public void run() {
                codeInputView.setFocus(1);
            }
        });
    }

    @Override
    protected void onCodeInputComplete(String code, VerificationType type) {
        // For the password type, the confirm and encrypted passwords from PasswordUtils go along
        // with the code. For the identity type, the stored ID card number goes instead, and
        // nothing is sent when that number is empty. Any other type does nothing here.
        if (type == VerificationType.VERIFY_PASSWORD_FOR_DRIVER) {
            verifyCodeLogin(PasswordUtils.getConfirmPassword(), PasswordUtils.getEncryptedPassword(), code);
        } else if (type == VerificationType.VERITY_IDENTITY_FOR_DRIVER) {
            String realCode = IDCard.getIdCardNumber();
            if (!TextUtils.isEmpty(realCode)) {
                verifyCaptcha(realCode, code);
            }
        }
    }

    @Override
    protected void onLoginResponse(ResponseInfo info, final VerificationType type) {
        // Base handling runs first. The branches below add driver-specific navigation and tracking
        // for three verification types.
        super.onLoginResponse(info, type);

        if (type == VerificationType.VERIFY_PASSWORD_FOR_DRIVER || type == VerificationType.VERITY_IDENTITY_FOR_DRIVER) {
            // A missing errno is mapped to -101, which takes the failure branch.
            // Integer.valueOf throws NumberFormatException if errno is not numeric.
            int errNo = info.getErrno() == null ? -101 : Integer.valueOf(info.getErrno());
            if (errNo == 0) {//登录成功
                // When a further-auth listener is registered, success waits for it to approve the
                // stored token. Without one, the same success steps run at once in the else branch
                // below.
                FurtherAuthListener furtherAuthListener = LoginStore.getInstance().getFurtherAuthListener();
                if (furtherAuthListener != null) {
                    furtherAuthListener.requestAuth(LoginStore.getToken(), new FurthAuthCallback() {
                        @Override
                        public void onSuccess() {
                            LoginProgressDialog.dismiss();

                            ToastHelper.showSuccess(appContext, R.string.one_login_str_login_success);
                            //登录成功，关闭当前验证码界面
                            if (isAdded()) {
                                // A pop value of "1" after identity verification asks the host for
                                // page 4 (set password) with source 1. Every other success
                                // finishes the flow. Nothing happens if the host does not
                                // implement the matching interface.
                                if (type == VerificationType.VERITY_IDENTITY_FOR_DRIVER && "1".equals(LoginStore.getPop()) ) {
                                    //返回pop:1, 进入设置密码界面
                                    if (getActivity() instanceof FragmentSwitcher) {
                                        ((FragmentSwitcher) getActivity()).switchFragment(1, 4, null);
                                    }
                                } else {
                                    //登录成功，不用回到登录界面
                                    if (getActivity() instanceof FinishOrJumpListener) {
                                        ((FinishOrJumpListener) getActivity()).onFinishOrJump();
                                    }
                                }
                            }
                        }

                        @Override
                        public void onFailure(int errno, String error) {
                            LoginProgressDialog.dismiss();

                            // A rejected further auth undoes the login by clearing stored tokens
                            // and user ids. It shows the error text, or a generic failure string
                            // when that text is empty.
                            LoginStore.getInstance().clearTokens();
                            LoginStore.getInstance().clearUserIds();
                            if (!TextUtils.isEmpty(error)) {
                                ToastHelper.showError(appContext, error);
                            } else {
                                ToastHelper.showError(appContext, R.string.one_login_str_login_fail);
                            }
                        }
                    });
                } else {
                    LoginProgressDialog.dismiss();

                    ToastHelper.showSuccess(appContext, R.string.one_login_str_login_success);
                    //登录成功，关闭当前验证码界面
                    if (isAdded()) {
                        // Same navigation rule as the further-auth success callback above.
                        if (type == VerificationType.VERITY_IDENTITY_FOR_DRIVER && "1".equals(LoginStore.getPop()) ) {
                            //返回pop:1, 进入设置密码界面
                            if (getActivity() instanceof FragmentSwitcher) {
                                ((FragmentSwitcher) getActivity()).switchFragment(1, 4, null);
                            }
                        } else {
                            //登录成功，不用回到登录界面
                            if (getActivity() instanceof FinishOrJumpListener) {
                                ((FinishOrJumpListener) getActivity()).onFinishOrJump();
                            }
                        }
                    }
                }
            } else {//登录失败
                // Clears the typed code so the user can enter it again. The toast shows the
                // server's error text.
                LoginProgressDialog.dismiss();

                codeInputView.clearCode();
                //轻提示
                ToastHelper.showError(appContext, info.getError());
            }

            //向Omega上报用户登录结果埋点统计
            {
                // status is 1 when errNo is 0 and 2 otherwise. from is read from the inherited
                // verificationType field: password gives 1, identity gives 2, anything else gives
                // -1. For example, a failed identity login reports status 2 and from 2.
                int status;
                if (errNo == 0) {
                    status = 1;
                } else {
                    status = 2;
                }
                int from;
                if (verificationType == VerificationType.VERIFY_PASSWORD_FOR_DRIVER) {
                    from = 1;
                } else if (verificationType == VerificationType.VERITY_IDENTITY_FOR_DRIVER) {
                    from = 2;
                } else {
                    from = -1;
                }
                Map<String, Object> params = new HashMap<>();
                params.put("status", status);
                params.put("from", from);
                OmegaUtil.trackEvent("tone_d_x_fulltext_callback_ck", params);
            }
        } else if (type == VerificationType.VERIFY_SERVER_CODE) {
            // This branch does not read errno in this method. It goes straight to further auth, or
            // to finishing when no listener is set.
            FurtherAuthListener furtherAuthListener = LoginStore.getInstance().getFurtherAuthListener();
            if (furtherAuthListener != null) {
                furtherAuthListener.requestAuth(LoginStore.getToken(), new FurthAuthCallback() {
                    @Override
                    public void onSuccess() {
                        LoginProgressDialog.dismiss();

                        // The keyboard is hidden before the host is told to finish, and only while
                        // the fragment is still added.
                        ToastHelper.showSuccess(appContext, R.string.one_login_str_login_success);
                        //登录成功，关闭当前验证码界面
                        if (isAdded()) {
                            //登录成功，不用回到登录界面
                            LoginHelper.hideKeyboard(getActivity(), codeInputView);
                            if (getActivity() instanceof FinishOrJumpListener) {
                                ((FinishOrJumpListener) getActivity()).onFinishOrJump();
                            }
                        }
                    }

                    @Override
                    public void onFailure(int errno, String error) {
                        LoginProgressDialog.dismiss();

                        // Same cleanup and messages as the driver branch's further-auth failure.
                        LoginStore.getInstance().clearTokens();
                        LoginStore.getInstance().clearUserIds();
                        if (!TextUtils.isEmpty(error)) {
                            ToastHelper.showError(appContext, error);
                        } else {
                            ToastHelper.showError(appContext, R.string.one_login_str_login_fail);
                        }
                    }
                });
            } else {
                LoginProgressDialog.dismiss();

                ToastHelper.showSuccess(appContext, R.string.one_login_str_login_success);
                //登录成功，关闭当前验证码界面
                if (isAdded()) {
                    //登录成功，不用回到登录界面
                    LoginHelper.hideKeyboard(getActivity(), codeInputView);
                    if (getActivity() instanceof FinishOrJumpListener) {
                        ((FinishOrJumpListener) getActivity()).onFinishOrJump();
                    }
                }
            }
        }
    }
}
