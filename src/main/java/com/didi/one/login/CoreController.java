/*
 * Runs the login sequence as a chain of static steps on top of LoginStore: a login request, then a
 * user-info fetch, then a kd-token fetch, and last a success broadcast. Each step starts the next
 * one from its success listener. finishLogin ends the token part of the chain, whether it
 * succeeded or failed, by dismissing the progress dialog and broadcasting the stored session when
 * a token exists. The account and credential passed to the typed-login entry points are kept in
 * static fields so the later kd-token step can reuse them. Callers pick an entry point by what
 * they hold: typed credentials with or without a callback, values from the store, or a stored
 * phone.
 */
package com.didi.one.login;

import android.app.Activity;
import android.content.Context;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;

import com.didi.one.login.broadcast.LoginBroadcastSender;
import com.didi.one.login.model.ResponseInfo;
import com.didi.one.login.model.UserInfo;
import com.didi.one.login.sduui.R;
import com.didi.one.login.store.LoginStore;
import com.didi.one.login.store.ResponseListener;
import com.didi.one.login.util.LoginSoundEngine;
import com.didi.one.login.util.PhoneUtils;
import com.didi.one.login.view.LoginProgressDialog;
import com.didi.sdk.login.view.DialogHelper;
import com.didi.sdk.util.ToastHelper;
import com.didi.sdk.util.Utils;

public class CoreController {

    private static final String TAG = "CoreController";

    /**
     * Set by performLogin and performLoginWithCallback and read later by fetchKdToken and
     * loginWithStoredPhone. The other entry points leave it as it is, so their token step sends
     * whatever the last typed login stored.
     */
    static String account;

    /**
     * Paired with account and kept for the same later requests.
     */
    static String credential;

    static Bundle loginBundle;

    public static Bundle getLoginBundle() {
        return loginBundle;
    }

    public static void setLoginBundle(Bundle bundle) {
        loginBundle = bundle;
    }

    /**
     * Closes the progress dialog before the broadcast is attempted. A null context ends the call
     * without either action.
     */
    static void finishLogin(Context context) {
        if (context == null) {
            return;
        }
        log("STATE_FINISH");
        LoginProgressDialog.dismiss();
        sendLoginSuccessBroadcast(context);
    }

    /**
     * Broadcasts only when a token is present, so a chain that ended on an error without a token
     * sends nothing. The UserInfo parcel and the seven strings are read from LoginStore at this
     * moment, not from the responses that led here.
     */
    private static void sendLoginSuccessBroadcast(Context context) {
        if(!TextUtils.isEmpty(LoginStore.getToken())) {
            log("sendLoginSucessBroadcastifNeed");
            Bundle bundle = new Bundle();
            bundle.putParcelable("UserInfo", LoginStore.getUserInfo());
            bundle.putString("phone", LoginStore.getPhone());
            bundle.putString("Token", LoginStore.getToken());
            bundle.putString("tmp_token", LoginStore.getTmpToken());
            bundle.putString("kd_token", LoginStore.getKdToken());
            bundle.putString("uid", LoginStore.getUid());
            bundle.putString("pid", LoginStore.getPid());
            bundle.putString("kd_pid", LoginStore.getKdPid());
            LoginBroadcastSender.sendLoginSuccessBroadcast(context, bundle);
        }
    }

    /**
     * Retries left for the kd-token request. It is static, lowered on each failure and not raised
     * again in this class. With the start value of 1, the first failure retries and leaves 0, and
     * any later failure ends the login at once.
     */
    private static int RetryFetchKDTokenNum = 1;

    /**
     * Login attempt with the phone saved in LoginStore. It does nothing when a token already
     * exists or no phone is stored, and also when AvailableState reports availability. Otherwise
     * it requests the login way with the fixed +86 prefix and the last static account and
     * credential, and the listener leaves both outcomes unhandled.
     */
    public static void loginWithStoredPhone(final Context context) {
        String token = LoginStore.getToken();
        if(!TextUtils.isEmpty(token)) {
            return;
        }
        String phone = LoginStore.getPhone();
        if(TextUtils.isEmpty(phone)) {
            return;
        }
        boolean americanAccount = AvailableState.isAvailable();

        if(!americanAccount) {
            LoginStore.getInstance().fetchWay(context, phone, account, credential, 0, "+86", 86,
                    new ResponseListener<ResponseInfo>() {
                        @Override
                        public void onSuccess(ResponseInfo responseInfo) {

                        }

                        @Override
                        public void onFailure(Throwable reason) {

                        }
                    });
        }else{
            Log.i(TAG, "American Account is Available");
        }
    }

    /**
     * Login with typed credentials from an activity. The values are stored in the static fields
     * first so fetchKdToken can reuse them after the user-info step. On failure only the dialog is
     * closed and an error toast is shown, and the token chain does not start.
     */
    public static void performLogin(final Activity activity, String account, String credential, final Bundle bundle) {
        CoreController.account = account;
        CoreController.credential = credential;
        log("login bundle: " + bundle);
        log("STATE_LOGIN");
        LoginStore.getInstance().performLogin(
                activity,
                CoreController.account,
                CoreController.credential,
                PhoneUtils.getCountryCode().getCountryId(), new ResponseListener<ResponseInfo>() {
                    @Override
                    public void onSuccess(ResponseInfo responseInfo) {
                        log("performLogin onSuccess:" + responseInfo);

                        ToastHelper.showSuccess(activity, "登录成功");

                        LoginProgressDialog.dismiss();
                        // A pop value of "1" keeps the activity open and moves a LoginActivity to
                        // main state 4 (set password) with secondary state 2. If the activity is
                        // not a LoginActivity, nothing is switched. Any other pop value returns
                        // RESULT_OK and finishes the activity.
                        if ("1".equals(LoginStore.getPop())) {
                            if (activity instanceof LoginActivity) {
                                ((LoginActivity) activity).switchState(4, 2); // set login password
                            }
                        } else {
                            activity.setResult(Activity.RESULT_OK);
                            activity.finish();
                        }
                        // Starts the user-info and kd-token chain in both branches above, after
                        // the screen has already been switched or finished.
                        fetchUserInfo(activity, bundle);
                    }

                    @Override
                    public void onFailure(Throwable reason) {
                        log("performLogin onFail:" + reason);
                        LoginProgressDialog.dismiss();
                        ToastHelper.showError(activity, R.string.one_login_str_send_faild);
                    }
                }
        );
    }

    /**
     * Same request as performLogin, but the activity is neither switched nor finished; the
     * optional callback decides what happens next. The callback gets the response before the
     * user-info step starts, or a plain failure signal with no reason.
     */
    public static void performLoginWithCallback(final Activity activity,
                                                String account,
                                                String credential,
                                                final Bundle bundle,
                                                final CommonCallbackForAccount callback) {
        CoreController.account = account;
        CoreController.credential = credential;
        log("login bundle: " + bundle);
        log("STATE_LOGIN");
        LoginStore.getInstance().performLogin(
                activity,
                CoreController.account,
                CoreController.credential,
                PhoneUtils.getCountryCode().getCountryId(),
                new ResponseListener<ResponseInfo>() {
                    @Override
                    public void onSuccess(ResponseInfo responseInfo) {
                        log("performLogin onSuccess:" + responseInfo);
                        ToastHelper.showSuccess(activity, R.string.one_login_str_login_success);
                        LoginProgressDialog.dismiss();
                        if (callback != null) {
                            callback.onSuccess(responseInfo);
                        }
                        fetchUserInfo(activity, bundle);
                    }

                    @Override
                    public void onFailure(Throwable reason) {
                        log("performLogin onFail:" + reason);
                        LoginProgressDialog.dismiss();
                        ToastHelper.showError(activity, R.string.one_login_str_send_faild);
                        if (callback != null) {
                            callback.onFail();
                        }
                    }
                });
    }

    /**
     * Repeats the login request with values read from LoginStore: getLat() and getLng() go in the
     * account and credential positions, and the static fields are not updated. There is no dialog
     * dismissal and no success toast. The user-info chain runs only when fetchUserInfo is true, so
     * a false value never reaches finishLogin or its broadcast.
     */
    public static void loginWithStoredAccount(final Context context,
                                              final Bundle bundle,
                                              final boolean fetchUserInfo,
                                              final CommonCallbackForAccount callback) {
        log("login bundle: " + bundle);
        log("STATE_LOGIN");
        LoginStore.getInstance().performLogin(
                context,
                LoginStore.getLat(),
                LoginStore.getLng(),
                PhoneUtils.getCountryCode().getCountryId(),
                new ResponseListener<ResponseInfo>() {
                    @Override
                    public void onSuccess(ResponseInfo responseInfo) {
                        log("performLogin onSuccess:" + responseInfo);
                        if (callback != null) {
                            callback.onSuccess(responseInfo);
                        }
                        if (fetchUserInfo) {
                            fetchUserInfo(context, bundle);
                        }
                    }

                    @Override
                    public void onFailure(Throwable reason) {
                        log("performLogin onFail:" + reason);
                        ToastHelper.showError(context, R.string.one_login_str_send_faild);
                        if (callback != null) {
                            callback.onFail();
                        }
                    }
                }
        );
    }

    /**
     * Second step of the chain; the loading dialog is removed first in every outcome. An errno of
     * 0 goes on to the kd-token request. Any other errno, or a transport failure, ends the chain
     * through finishLogin with an error toast.
     */
    public static void fetchUserInfo(final Context context, final Bundle bundle) {
        log("STATE_INFO");
        LoginStore.getInstance().fetchUserInfoWithContext(context, new ResponseListener<UserInfo>() {
            @Override
            public void onSuccess(UserInfo userInfo) {
                log("fetchUserInfo onSuccess: " + userInfo);
                DialogHelper.removeLoadingDialog();
                if (userInfo.getErrno() == 0) {
                    // kd token 接口 不用执行temp token接口
                    fetchKdToken(context, bundle);
                } else {
                    // finishLogin runs before the toast, and it still broadcasts if the login step
                    // already left a token in LoginStore.
                    finishLogin(context);
                    ToastHelper.showError(context, userInfo.getError());
                }
            }

            @Override
            public void onFailure(Throwable reason) {
                log("fetchUserInfo onFail: " + reason);
                DialogHelper.removeLoadingDialog();
                ToastHelper.showError(context, R.string.one_login_str_send_faild);
                finishLogin(context);
            }
        });
    }


    /**
     * Requests a temporary token and then the kd token. The errno is converted with
     * Integer.valueOf and must equal 0 to continue; otherwise the server error is shown and the
     * chain ends. A transport failure ends the chain with no toast.
     */
    private static void fetchTmpToken(final Context context, final Bundle bundle) {
        log("STATE_TMP_TOKEN");
        LoginStore.getInstance().fetchTmpToken(context, new ResponseListener<ResponseInfo>() {
            @Override
            public void onSuccess(ResponseInfo responseInfo) {
                log("fetchTmpToken onSuccess: " + responseInfo);
                if (Integer.valueOf(responseInfo.getErrno()) == 0) {
                    fetchKdToken(context, bundle);
                } else {
                    ToastHelper.showError(context, responseInfo.getError());
                    finishLogin(context);
                }
            }

            @Override
            public void onFailure(Throwable reason) {
                finishLogin(context);
                log("fetchTmpToken onFail: " + reason);
            }
        });
    }

    /**
     * Last network step. It reads the static account and credential, forwards the caller's bundle,
     * and on success ends the chain through finishLogin.
     */
    private static void fetchKdToken(final Context context, final Bundle bundle) {
        log("STATE_KD_TOKEN");
        LoginStore.getInstance().fetchKdTokenWithBundle(context, CoreController.account, CoreController.credential, bundle,
                new ResponseListener<Object>() {
                    @Override
                    public void onSuccess(Object responseInfo) {
                        log("fetchKDToken onSuccess: " + responseInfo);
                        finishLogin(context);
                    }

                    @Override
                    public void onFailure(Throwable reason) {
                        log("fetchKDToken onFail." + reason);
                        // A failure retries while the shared counter is above zero and otherwise
                        // ends the chain. The decrement below runs in both branches, so the
                        // counter keeps going below zero on later failures.
                        if (RetryFetchKDTokenNum > 0) {
                            fetchKdToken(context, bundle);
                            log("retryFetchKDToken RetryFetchKDTokenNum: " + RetryFetchKDTokenNum + " " + reason);
                        } else {
                            finishLogin(context);
                        }
                        RetryFetchKDTokenNum--;
                    }
                });
    }

    /**
     * Requests a verification code for the phone currently held by PhoneUtils, passing type,
     * codeType and isVoice through unchanged. The click sound plays first, even with no network.
     * Without a connection only a warning is shown and no callback method is called; the callback
     * itself may be null.
     */
    public static void fetchSmsCode(final Context context, String type, int codeType, boolean isVoice, final FetCodeCallback callback) {
        LoginSoundEngine.getInstance().playSound(R.raw.one_login_sound_sfx_click);
        String phone = PhoneUtils.getPhone();
        if (!Utils.isNetworkConnected(context)) {
            ToastHelper.showWarning(context, R.string.one_login_str_net_work_fail);
            return;
        }
        LoginStore.getInstance().fetchSmsCode(context, phone, 0, type, codeType, isVoice,
                new ResponseListener<ResponseInfo>() {

                    @Override
                    public void onSuccess(ResponseInfo responseInfo) {
                        log("fetchSMSCode onSuccess: " + responseInfo);
                        if (callback != null) {
                            callback.onSuccess(responseInfo);
                        }
                    }

                    @Override
                    public void onFailure(Throwable reason) {
                        log("fetchSMSCode onFail: " + reason);
                        ToastHelper.showError(context, R.string.one_login_str_send_faild);
                        if (callback != null) {
                            callback.onFail();
                        }
                    }
                });

    }

    private static void log(String msg) {
        Log.d(TAG, msg);
    }

    /**
     * Result hook for the login entry points: onSuccess gets the login response before the
     * user-info step begins, and onFail carries no reason.
     */
    public interface CommonCallbackForAccount {
        void onSuccess(ResponseInfo responseInfo);
        void onFail();
    }

    /**
     * Result hook for fetchSmsCode with the same two outcomes; the failure reason is only logged,
     * not passed on.
     */
    public interface FetCodeCallback {
        void onSuccess(ResponseInfo responseInfo);
        void onFail();
    }
}
