/*
 * Drives a login screen: it holds the view and context, takes the flow's FragmentMessenger from
 * the view, and reads and writes the current login scene through it. After a login succeeds it
 * saves the login data and then either closes the screen or fetches follow-up actions and moves to
 * the next login state. For third-party and one-key login, requestThirdPartyToken asks the channel
 * for a token, ThirdPartyTokenCallback turns that token into an auth request, and AuthCallback
 * routes the flow by the response errno. The static tokenStartTime and tokenRequestEnabled are
 * shared by every presenter instance, so one token request's timing and flag are seen by all of
 * them.
 */
package com.didi.unifylogin.base.presenter;

import android.app.Activity;
import android.content.Context;
import android.text.TextUtils;
import android.view.View;
import android.widget.AdapterView;

import com.didi.one.unifylogin.login.R;
import com.didi.sdk.util.HandlerUtils;
import com.didi.thirdpartylogin.base.ThirdPartLoginInfo;
import com.didi.thirdpartylogin.base.ThirdPartyTokenListener;
import com.didi.thirdpartylogin.base.model.TokenStatus;
import com.didi.unifylogin.api.LoginConfig;
import com.didi.unifylogin.base.helper.ActionUtil;
import com.didi.unifylogin.base.helper.LoginStateNavigator;
import com.didi.unifylogin.base.model.FragmentMessenger;
import com.didi.unifylogin.base.model.LoginModel;
import com.didi.unifylogin.base.net.LoginScene;
import com.didi.unifylogin.base.net.pojo.request.AuthParam;
import com.didi.unifylogin.base.net.pojo.request.LoginActionParam;
import com.didi.unifylogin.base.net.pojo.response.ActionResponse;
import com.didi.unifylogin.base.net.pojo.response.AuthResponse;
import com.didi.unifylogin.base.net.pojo.response.BaseLoginSuccessResponse;
import com.didi.unifylogin.base.net.pojo.response.CountryListResponse;
import com.didi.unifylogin.base.net.pojo.response.GateKeeperResponse;
import com.didi.unifylogin.base.view.contract.LoginBaseView;
import com.didi.unifylogin.config.ConfigType;
import com.didi.unifylogin.country.CountryManager;
import com.didi.unifylogin.entrance.OneLoginActivity;
import com.didi.unifylogin.onekey.OneKeyHelper;
import com.didi.unifylogin.store.LoginStore;
import com.didi.unifylogin.utils.DialogUtils;
import com.didi.unifylogin.utils.ElapseTracker;
import com.didi.unifylogin.utils.LogUtil2;
import com.didi.unifylogin.utils.LoginParams;
import com.didi.unifylogin.utils.LoginState;
import com.didi.unifylogin.utils.TrackEvent;
import com.didi.unifylogin.utils.callback.LoginPasswordCallback;
import com.didi.unifylogin.utils.callback.ResponseCallback;

import java.io.IOException;
import java.util.HashMap;
import java.util.List;

public class BasePresenter2<V extends LoginBaseView> implements BasePresenter {
    /**
     * createMessenger tolerates a null view by leaving messenger null, but most other methods call
     * the view directly, so they expect it to be set.
     */
    protected V view;
    protected Context context;
    /**
     * Runtime subclass name, not this base class name, used as the prefix of log lines.
     */
    protected String tag = this.getClass().getSimpleName();
    protected FragmentMessenger messenger;
    /**
     * Set by onTokenStatus and read by AuthCallback to compute elapsed token time; while it is 0
     * or less, no timing event is sent.
     */
    public static long tokenStartTime;
    /**
     * Cleared by requestThirdPartyToken and set back to true at the start of both token callbacks.
     */
    protected static boolean tokenRequestEnabled = true;

    public BasePresenter2(V view, Context context) {
        this.view = view;
        this.context = context;
        // Taken once at construction, so a messenger the view hands out later is not seen; because
        // this runs in the constructor, a subclass override runs before that subclass's own fields
        // are initialized.
        messenger = createMessenger();
    }

    public FragmentMessenger createMessenger() {
        return view != null ? view.getMessenger() : null;
    }

    /** The messenger of the flow, that the presenter took from its view. */
    public FragmentMessenger getMessenger() {
        return messenger;
    }

    @Override
    public LoginScene getScene() {
        // Without a messenger the scene always reads as SCENE_LOGIN.
        if (messenger != null) {
            return messenger.getNowScene();
        }
        return LoginScene.SCENE_LOGIN;
    }

    @Override
    public int getSceneCode() {
        return getScene().getCode();
    }

    public void setScene(LoginScene loginScene) {
        // A null scene is ignored, and without a messenger nothing is stored, so getScene keeps
        // returning SCENE_LOGIN.
        if (loginScene == null) {
            return;
        }
        if (messenger != null) {
            messenger.setNowScene(loginScene);
        }
    }

    @Override
    public void onViewCreated() {

    }

    @Override
    public void onResume() {

    }

    @Override
    public void onPause() {

    }

    @Override
    public void applyState(LoginState state) {
        // Navigates from the view's present state to the target and then always disables going
        // back; a caller that wants back enabled must call setCanGoBack(true) after this.
        LoginStateNavigator.navigate(view.getLoginState(), state, view);
        view.setCanGoBack(false);
    }

    public void resetState() {
        // Passing null lets ActionUtil choose the next state from the saved actions alone.
        handleState(null);
    }

    public void onLoginSuccess(BaseLoginSuccessResponse response) {
        // The current country rule is replaced only when the response's countryId maps to a known
        // rule.
        CountryListResponse.CountryRule rule = CountryManager.getInstance().getCountryRule(response.countryId);
        if (rule != null) {
            CountryManager.getInstance().setCurrentRule(rule);
        }
        // Saved first because the action request below reads the ticket and uid back from
        // LoginStore.
        LoginStore.getInstance().saveLoginInfo(response, messenger);
        // Without actions to load, the login ends here with RESULT_OK.
        if (!view.needLoadActions()) {
            view.finishWithResult(Activity.RESULT_OK);
        } else {
            // Avoids showing a second loading indicator when one is already shown.
            if (!view.isLoading()) {
                view.showLoading(null);
            }

            // 获取activityAction
            LoginActionParam param = new LoginActionParam(context, getSceneCode()).setTicket(LoginStore.getInstance().getTicket());
            param.setUid(LoginStore.getInstance().getUid());

            // A network failure or a nonzero errno still finishes with RESULT_OK, because the
            // login itself has already been saved.
            LoginModel.get(context).requestActions(param, new ResponseCallback<ActionResponse>(view, false) {
                @Override
                public void onFailure(IOException exception) {
                    super.onFailure(exception);
                    view.finishWithResult(Activity.RESULT_OK);
                }

                @Override
                protected boolean handleResponse(ActionResponse pojo) {
                    if (pojo.errno == 0) {
                        ActionUtil.saveActions(pojo.actions);
                        // Goes through handleState(null), which applies the first state the saved
                        // actions yield, or finishes with RESULT_OK if they yield none.
                        resetState();
                    } else {
                        view.finishWithResult(Activity.RESULT_OK);
                    }
                    return true;
                }
            });
        }
    }

    /**
     * Asks ActionUtil for the state after presetLoginState; a null result ends the flow with
     * RESULT_OK.
     */
    public void handleState(LoginState presetLoginState) {
        LoginState state = ActionUtil.getNextState(presetLoginState);
        if (state != null) {
            // In the password-login scene a set-password step is shown as STATE_PRE_SET_PWD
            // instead.
            if (messenger.getNowScene() == LoginScene.SCENE_PWD_LOGIN
                    && LoginState.STATE_SET_PWD == state) {
                applyState(LoginState.STATE_PRE_SET_PWD);
            } else {
                applyState(state);
            }
            // Must come after applyState, which disables back; back stays enabled only for an
            // explicit preset state or the forget-password scene.
            if (presetLoginState != null || messenger.getNowScene() == LoginScene.SCENE_FORGETPWD) {
                view.setCanGoBack(true);
            }
        } else {
            view.finishWithResult(Activity.RESULT_OK);
        }
    }

    // 调用 SDK Auth 接口
    public class AuthCallback extends LoginPasswordCallback<AuthResponse> {
        /**
         * Sent again unchanged, with this code, when the role dialog repeats the auth request.
         */
        private ThirdPartLoginInfo thirdPartyChannel;
        private String authCode;

        public AuthCallback(LoginBaseView view, String authCode, ThirdPartLoginInfo thirdPartyChannel, BasePresenter presenter) {
            super(view, presenter, false);
            this.authCode = authCode;
            this.thirdPartyChannel = thirdPartyChannel;
        }

        @Override
        protected boolean handleAuthResponse(AuthResponse authResponse) {
            // Timing is reported only for one-key channels after a start time was recorded;
            // pre_state is 1 when the response has no ticket, else 0, and cost is now minus start,
            // for example 1800 − 1000 = 800 ms.
            if (tokenStartTime > 0 && thirdPartyChannel.isOneKey()) {
                HashMap<String, Object> map = new HashMap<>();
                // 两阶段时长统计：priState--有码取码状态
                map.put("pre_state", TextUtils.isEmpty(authResponse.ticket) ? 1 : 0);
                map.put("supplier", thirdPartyChannel.getChannel());
                long cost = System.currentTimeMillis() - tokenStartTime;
                map.put("cost", cost);
                LogUtil2.log(tag + " trackEvent passport_akey_token_el cost " + cost);
                ElapseTracker.getInstance().track("elapse", "passport_akey_token_el", map);
            }

            // Falls back to an empty channel name when no channel info is held.
            String channel = thirdPartyChannel != null ? thirdPartyChannel.getChannel() : "";
            LogUtil2.log("AuthResponse channel:" + channel);
            LogUtil2.log("AuthResponse channel is Onekey:" + thirdPartyChannel.isOneKey());
            // The same channel is stored both as the current third-party channel and as the last
            // login channel.
            messenger.setThirdChannel(channel);
            messenger.setLastLoginChannel(channel);
            // A one-key bind scene is kept; any other scene becomes SCENE_THIRD_LOGIN, which later
            // getSceneCode calls report.
            if (messenger.getNowScene() != LoginScene.SCENE_THIRD_ONE_BIND_LOGIN) {
                setScene(LoginScene.SCENE_THIRD_LOGIN);
            }

            new TrackEvent("pub_login_recommendpage_result_sw")
                    .add("social", channel)
                    .add("errno", authResponse.errno)
                    .send();

            // The one-key result event is sent only for errno 0 and 55001.
            if (thirdPartyChannel.isOneKey()
                    && (authResponse.errno == 0 || authResponse.errno == 55001)) {
                new TrackEvent("pub_pas_one_click_login_resultok_sw")
                        .add("errno", authResponse.errno)
                        .send();
            }
            // Codes handled here return true; the default branch returns false, reporting the
            // response as not handled by this method.
            switch (authResponse.errno) {
                case 0: { // success
                    // Email and credential are stored only when non-empty, while cell, signup text
                    // and user type below are stored as given, even when empty.
                    if (!TextUtils.isEmpty(authResponse.email)) {
                        messenger.setEmail(authResponse.email);
                    }
                    if (!TextUtils.isEmpty(authResponse.credential)) {
                        messenger.setCredential(authResponse.credential);
                    }
                    messenger.setCell(authResponse.cell);
                    messenger.setSignupText(authResponse.signupText);
                    messenger.setUserType(authResponse.usertype);
                    LoginStore.getInstance().setUserType(authResponse.usertype);

                    new TrackEvent("tone_p_x_login_user_enter")
                            .add("isNewDevice", LoginStore.getInstance().isNewDevice())
                            .send();

                    LoginStore.getInstance().setThirdInfo(authResponse.getThirdInfo());
                    LoginStore.getInstance().setThirdLoginChannel(thirdPartyChannel.getChannel());

                    // 阿里支付宝账号成功登陆后，进行toast提示
                    if ((thirdPartyChannel.getChannel().equals("alipay")
                            || thirdPartyChannel.getChannel().equals("oneKeyAli"))
                            && LoginConfig.isRegisterToastEnabled() && messenger.getEntranceType() == 1) {
                        baseView.finishView();
                        baseView.showSuccessToast(R.string.login_unify_register_success);
                        new TrackEvent("pub_qj_login_success_toast_sw").send();
                    }
                    onLoginSuccess(authResponse);
                    break;
                }
                // The scene is set to code login before STATE_CODE is applied, so the next screen
                // reads the code-login scene.
                case 55001:
                    view.finishView();
                    messenger.setCell(authResponse.cell);
                    messenger.setSignupText(authResponse.signupText);
                    messenger.setUserType(authResponse.usertype);
                    LoginStore.getInstance().setUserType(authResponse.usertype);
                    setScene(LoginScene.SCENE_CODE_LOGIN);
                    applyState(LoginState.STATE_CODE);
                    break;
                // The third-party info and auth code are kept in the messenger for the binding
                // screen; the one-key bind state is chosen only when mini_bind is set and a
                // one-key phone number exists.
                case 41011: // need bind phone
                    view.finishView();
                    messenger.setThirdInfo(authResponse.getThirdInfo());
                    messenger.setAuthCode(authCode);
                    messenger.setSignupText(authResponse.signupText);
                    LoginStore.getInstance().setUserType(authResponse.usertype);
                    if (authResponse.mini_bind && OneKeyHelper.getPhoneNumber() != null) {
                        messenger.setBindSource("one_key_bind_wechat");
                        applyState(LoginState.STATE_THIRD_ONE_KEY_BIND);
                        LogUtil2.log("goto bind one key");
                    } else {
                        applyState(LoginState.STATE_BIND_THIRD_PHONE);
                    }
                    break;
                case 55002:
                    view.finishView();
                    view.showErrorTip(authResponse.error);
                    // After the error tip, the phone-input state is applied 2000 ms later.
                    HandlerUtils.postDelayed(new Runnable() {
                        @Override
                        public void run() {
                            applyState(LoginState.STATE_INPUT_PHONE);
                        }
                    }, 2000);
                    break;
                case 58100: // double identity
                    view.finishView();
                    // Kept in the messenger for the requests that follow; when the role list is
                    // null or empty, no dialog is shown and only finishView runs.
                    messenger.setSessionId(authResponse.sessionId);
                    final List<GateKeeperResponse.Role> roles = authResponse.roles;
                    if (roles != null && !roles.isEmpty()) {
                        DialogUtils.showRoleDialog(view.getLoginActivity(),
                                DialogUtils.getRoleNames(roles),
                                new AdapterView.OnItemClickListener() {
                                    @Override
                                    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                                        // Ignores a clicked position beyond the end of the role
                                        // list.
                                        if (position >= roles.size()) {
                                            return;
                                        }
                                        int role = roles.get(position).id;

                                        // 角色选择记录
                                        LoginStore.getInstance().setRole(role);
                                        LogUtil2.log(tag + " selectDoubleIdentity role:" + role);
                                        // Only role ids 0 and 2 send a tracking event; other ids
                                        // go straight to the new request.
                                        switch (role) {
                                            case 0:
                                                new TrackEvent("pub_login_double_role_taxi_ck", thirdPartyChannel).send();
                                                break;
                                            case 2:
                                                new TrackEvent("pub_login_double_role_pf_ck", thirdPartyChannel).send();
                                                break;
                                        }
                                        // Repeats the auth with the same channel and code plus the
                                        // chosen role and the messenger's auth extra; a new
                                        // AuthCallback sends the answer back through this same
                                        // switch.
                                        LoginModel.get(baseContext).requestAuth(
                                                new AuthParam(baseContext, getSceneCode())
                                                        .setSocial(thirdPartyChannel.getChannel())
                                                        .setAuthCode(authCode)
                                                        .setRole(role)
                                                        .setAuthExtra(messenger.getAuthExtra()),
                                                new AuthCallback(baseView, authCode, thirdPartyChannel, presenter));
                                    }
                                },
                                new View.OnClickListener() {
                                    @Override
                                    public void onClick(View v) {
                                        new TrackEvent("pub_login_double_role_cancel_ck", thirdPartyChannel).send();
                                    }
                                });
                        new TrackEvent("pub_login_double_role_sw", thirdPartyChannel).send();
                    }
                    break;
                case 58101:
                    view.finishView();
                    // Only closes the screen and shows the server's error text in a dialog.
                    view.showErrorDialog(authResponse.error);
                    break;
                default:
                    // The one-key failure event is sent before the view closes, and false passes
                    // the response on as unhandled.
                    if (thirdPartyChannel.isOneKey()) {
                        new TrackEvent("pub_pas_one_click_login_resultwrg_sw").send();
                    }
                    view.finishView();
                    return false;
            }
            return true;
        }

        @Override
        public void onFailure(IOException e) {
            // A failed request is always timed with pre_state 1, then handled by the parent
            // callback.
            if (tokenStartTime > 0 && thirdPartyChannel.isOneKey()) {
                HashMap<String, Object> map = new HashMap<>();
                // 两阶段时长统计：pre_state--有码取码状态
                map.put("pre_state", 1);
                map.put("supplier", thirdPartyChannel.getChannel());
                long cost = System.currentTimeMillis() - tokenStartTime;
                map.put("cost", cost);
                LogUtil2.log(tag + " trackEvent passport_akey_token_el cost " + cost);
                ElapseTracker.getInstance().track("elapse", "passport_akey_token_el", map);
            }
            super.onFailure(e);
        }
    }

    // 调用第三方获取 token 接口
    public class ThirdPartyTokenCallback implements ThirdPartyTokenListener {
        /**
         * Passed on to AuthCallback so the auth response is handled for the same channel.
         */
        private ThirdPartLoginInfo channel;

        public ThirdPartyTokenCallback(ThirdPartLoginInfo channel) {
            this.channel = channel;
        }

        @Override
        public void onTokenSuccess(String token, String openId) {
            // Re-enabled first, so a new token request can start however the auth turns out.
            tokenRequestEnabled = true;
            LogUtil2.log(tag + "getThirdPartyToken() onSuccess");
            // The first auth carries role -1 and no auth extra; the role dialog path later sends a
            // chosen role and the messenger's extra.
            AuthParam param = new AuthParam(context, getSceneCode())
                    .setSocial(channel.getChannel())
                    .setAuthCode(token)
                    .setRole(-1)
                    .setAuthExtra(null);

            // One-key parameters depend on whether the channel is one-key and whether the config
            // type is TREATMENT.
            param.setOneKeyParams(LoginParams.LoginParamUtils.buildOneKeyParams(channel.isOneKey(),
                    OneLoginActivity.getConfigType() == ConfigType.TREATMENT));
            LoginModel.get(context).requestAuth(
                    param,
                    new AuthCallback(view, token, channel, BasePresenter2.this)
            );
        }

        @Override
        public void onTokenFailure(Exception e) {
            tokenRequestEnabled = true;
            LogUtil2.log(tag + "getThirdPartyToken() onFailure :" + e.toString());
            // The failure handling is posted through HandlerUtils rather than run inside the
            // listener call.
            HandlerUtils.post(new Runnable() {
                @Override
                public void run() {
                    // 一键登录半屏失败后进行toast提示并弹出Fragment
                    if (view.getLoginState() == LoginState.STATE_ONE_KEY_HALF_SCREEN) {
                        view.showTip(context.getString(R.string.login_unify_one_key_login_fail));
                        HandlerUtils.postDelayed(new Runnable() {
                            @Override
                            public void run() {
                                LoginStateNavigator.navigate(null, LoginState.STATE_INPUT_PHONE, view);
                            }
                        }, 1000);
                        return;
                    }
                    // Raised before the checks below read it, so the count already includes this
                    // failure.
                    OneKeyHelper.incrementRetryCount();
                    LogUtil2.log(tag + "getThirdPartyToken() onFailure :" + messenger.getNowScene().getCode() + "  " + channel.isOneKey());
                    // In a one-key bind scene a one-key failure falls back, after 2000 ms, to the
                    // bind-phone state.
                    if (messenger != null
                            && messenger.getNowScene() == LoginScene.SCENE_THIRD_ONE_BIND_LOGIN
                            && channel.isOneKey()) {
                        view.showToast(R.string.login_unify_onekey_get_token_error);
                        new TrackEvent("pub_authorized_login_oauth_fail_sw")
                                .send();
                        HandlerUtils.postDelayed(new Runnable() {
                            @Override
                            public void run() {
                                applyState(LoginState.STATE_BIND_THIRD_PHONE);
                            }
                        }, 2000);
                    } else {
                        view.showTip(context.getString(R.string.login_unify_login_fail));
                        // 一键登录失败后进行换个方式登录提示
                        if (channel.isOneKey() && OneKeyHelper.hasPhoneNumber()) {
                            int retryCount = OneKeyHelper.getRetryCount();
                            // With the count already raised, a value of 3 or more shows the
                            // other-way dialog, while 1 or 2 shows only a toast.
                            if (retryCount > 2) {
                                // token_from is 2 for the "oneKeyCL" channel and 1 for every other
                                // channel.
                                int token_from = 1;
                                if ("oneKeyCL".equals(channel.getChannel())) {
                                    token_from = 2;
                                }
                                new TrackEvent("pub_passport_app_login_other_sw")
                                        .add("token_from", token_from)
                                        .send();
                                // 展示一键登录失败弹框
                                view.showDialog(context.getString(R.string.login_unify_login_authorize_failed),
                                        context.getString(R.string.login_unify_login_with_other_way),
                                        context.getString(R.string.login_unify_third_hint),
                                        context.getString(R.string.login_unify_third_party_cancel_btn),
                                        new View.OnClickListener() {
                                            @Override
                                            public void onClick(View v) {
                                                new TrackEvent("pub_passport_app_login_other_next_ck")
                                                        .addAbTest("abtest", OneLoginActivity.getAbTestTag(),
                                                                "normal", "popuplogin")
                                                        .send();
                                                // Choosing the other way moves the flow to phone
                                                // input; cancelling only sends an event.
                                                applyState(LoginState.STATE_INPUT_PHONE);
                                            }
                                        },
                                        new View.OnClickListener() {
                                            @Override
                                            public void onClick(View v) {
                                                new TrackEvent("pub_passport_app_login_other_cancel_ck")
                                                        .send();
                                            }
                                        }
                                );
                            } else {
                                view.showToast(R.string.login_unify_onekey_get_token_error);
                            }
                        } else {
                            view.showToast(R.string.login_unify_onekey_get_token_error);
                        }
                    }
                }
            });
        }

        @Override
        public void onTokenStatus(TokenStatus status) {
            // Every status report overwrites the shared start time that later AuthCallback timing
            // uses; the timing event here is sent only for pre-state 1.
            tokenStartTime = status.getStartTime();
            if (status.getPreState() == 1 && tokenStartTime > 0 && channel.isOneKey()) {
                HashMap<String, Object> map = new HashMap<>();
                // 两阶段时长统计：priState--有码取码状态
                map.put("pre_state", status.getPreState());
                map.put("supplier", channel.getChannel());
                long cost = System.currentTimeMillis() - tokenStartTime;
                map.put("cost", cost);
                LogUtil2.log(tag + " trackEvent passport_akey_token_el cost " + cost);
                ElapseTracker.getInstance().track("elapse", "passport_akey_token_el", map);
            }
        }
    }

    /**
     * A null info returns without touching tokenRequestEnabled.
     */
    protected void requestThirdPartyToken(ThirdPartLoginInfo info, boolean isLoginAction) {
        if (info == null) {
            return;
        }

        // Cleared before the request starts; both token callbacks set it back to true.
        BasePresenter2.tokenRequestEnabled = false;
        info.requestToken(view.getLoginActivity(), new ThirdPartyTokenCallback(info));
    }
}
