/*
 * Checks the entered phone number with a gatekeeper request and sends the user to the matching
 * login step. startOneKeyLogin and proceed both end in skipAndProceed, unless a one-key listener
 * is registered, in which case that listener gets the request. skipAndProceed builds a
 * GateKeeperParam from the typed phone and any prefetched one-key token. Its callback copies the
 * user type, email, credential and other details into the shared messenger and LoginStore. With
 * one role, routeByLoginType picks the scene and state; with several, the view shows a role list.
 * getThirdPartyChannels filters the third-party login list by the login types stored in
 * LoginStore.
 */
package com.didi.unifylogin.presenter;

import android.content.Context;
import android.text.TextUtils;

import com.didi.one.unifylogin.login.R;
import com.didi.unifylogin.api.LoginConfig;
import com.didi.unifylogin.api.LoginManager;
import com.didi.unifylogin.base.model.LoginModel;
import com.didi.unifylogin.base.net.LoginScene;
import com.didi.unifylogin.base.net.pojo.request.GateKeeperParam;
import com.didi.unifylogin.base.net.pojo.response.GateKeeperResponse;
import com.didi.unifylogin.listener.ListenerManager;
import com.didi.unifylogin.listener.LoginListeners;
import com.didi.unifylogin.presenter.contract.LoginStatePresenter;
import com.didi.unifylogin.store.LoginStore;
import com.didi.unifylogin.utils.CellUtils;
import com.didi.unifylogin.utils.LoginState;
import com.didi.unifylogin.utils.TrackEvent;
import com.didi.unifylogin.utils.callback.ResponseCallback;
import com.didi.unifylogin.view.contract.InputPhoneView;
import com.didi.thirdpartylogin.base.OneKeyManager;
import com.didi.thirdpartylogin.base.ThirdPartLoginInfo;
import com.didi.thirdpartylogin.base.onekey.OneKeyPrefetcher;

import java.util.ArrayList;
import java.util.List;

public class AccountCheckPresenter
        extends AbstractLoginPresenter<InputPhoneView>
        implements LoginStatePresenter {

    public AccountCheckPresenter(InputPhoneView view, Context context) {
        super(view, context);
    }

    @Override
    public void startOneKeyLogin() {
        // When a one-key listener is registered, the view shows loading and the listener's
        // requestLogin gets the typed phone; otherwise the gatekeeper check runs directly.
        if (ListenerManager.getOneKeyListener() != null) {
            view.showLoading(null);
            ListenerManager
                    .getOneKeyListener()
                    .requestLogin(view.getPhoneInput(), new LoginListeners.OnPhoneListener() {});
        } else {
            skipAndProceed();
        }
    }

    /** The confirm button, the agreement accepted: the gatekeeper check of the phone. */
    @Override
    public void proceed() {
        skipAndProceed();
    }

    /**
     * 调用网关信息，判断账号状态以及账号关联角色信息
     */
    private void skipAndProceed() {
        view.clearError();
        // The phone goes into the messenger first because the request below reads the number back
        // through messenger.getPhoneNumber(), not from the view.
        messenger.setPhone(view.getPhoneInput());

        OneKeyPrefetcher prefetcher = OneKeyManager.getOneKeyPrefetcher();
        // The token stays empty when there is no prefetcher or it has no result, so the request is
        // still sent, just without a one-key token.
        String token = "";
        if (prefetcher != null && prefetcher.getPrefetchResult() != null) {
            token = prefetcher.getPrefetchResult().getToken();
        }
        GateKeeperParam param = new GateKeeperParam(context, getSceneCode())
                .setToken(token);
        // With encryption configured, only the encrypted phone is set; otherwise only the plain
        // number is set.
        if (LoginConfig.isEncrypt()) {
            param.setEncryptedPhone(CellUtils.encrypt(context, messenger.getPhoneNumber()));
        } else {
            param.setPhone(messenger.getPhoneNumber());
        }

        LoginModel.getInstance(context)
                .sendRequest(param, new ResponseCallback<GateKeeperResponse>(view) {

                    @Override
                    protected boolean onResponse(GateKeeperResponse response) {
                        // errno 0 is success, 40001 shows the server's error text as is, and every
                        // other code is tracked with its errno and returns false, so this callback
                        // does not mark it as handled.
                        switch (response.errno) {
                            case 0:
                                // A success with a null or empty role list is treated as an error:
                                // the server text is shown, or the generic network error string
                                // when that text is empty, and no routing happens.
                                if (response.roles == null || response.roles.isEmpty()) {
                                    view.showError(!TextUtils.isEmpty(response.error) ?
                                                    response.error :
                                                    activityContext.getResources()
                                                            .getString(R.string.login_unify_net_error));
                                    return true;
                                }
                                // The user type goes to both LoginStore and the messenger; the
                                // remaining fields are kept only in the messenger.
                                LoginStore.getInstance().setUserType(response.usertype);
                                messenger.setUserType(response.usertype);
                                messenger.setEmail(response.email);
                                messenger.setCredential(response.credential);
                                messenger.setFaceDescription(response.faceDes);
                                messenger.setBackUpEntry(response.backUpEntry);
                                messenger.setSignupText(response.signupText);
                                // More than one role lets the user choose; with exactly one, its
                                // id and login_type are used directly. An empty list is handled
                                // above.
                                if (response.roles.size() > 1) {
                                    LoginStore.getInstance().setMultiRole(true);
                                    view.showRoles(response.roles);
                                } else {
                                    LoginStore.getInstance().setMultiRole(false);
                                    LoginStore.getInstance().setRoleId(response.roles.get(0).id);
                                    routeByLoginType(response.roles.get(0).login_type);
                                }
                                // These events are sent after routing or showing roles; the
                                // new-user event depends on LoginManager.isNewUser(), not on the
                                // response.usertype stored above.
                                new TrackEvent("tone_p_x_login_user_enter").send();
                                new TrackEvent("tone_p_x_login_confm_usertype_ck").send();
                                if (LoginManager.getInstance().isNewUser()) {
                                    new TrackEvent("tone_p_x_login_confm_newuser_ck").send();
                                }
                                return true;
                            case 40001:
                                view.showError(response.error);
                                return true;
                            default:
                                new TrackEvent("tone_p_x_login_phone_check")
                                        .addParam("errno", Integer.valueOf(response.errno))
                                        .send();
                                return false;
                        }
                    }
                });
    }

    /**
     * 根据账号类型跳转到相应的登录流程
     * @param loginType role.login_type
     */
    @Override
    public void routeByLoginType(int loginType) {

        // The role's login_type picks the next step: 2 goes to password, 4 and 8 both go to face
        // login but store messenger login types 1 and 0, and any other value falls back to code
        // login. For example, a single role with login_type 8 sets messenger login type 0, the
        // face scene and STATE_PRE_FACE.
        switch (loginType) {
            case 2:
                messenger.setLoginType(2);
                setScene(LoginScene.SCENE_PWD_LOGIN);
                applyState(LoginState.STATE_PASSWORD);
                break;
            case 4:
                messenger.setLoginType(1);
                setScene(LoginScene.SCENE_FACE_LOGIN);
                applyState(LoginState.STATE_PRE_FACE);
                break;
            case 8:
                messenger.setLoginType(0);
                setScene(LoginScene.SCENE_FACE_LOGIN);
                applyState(LoginState.STATE_PRE_FACE);
                break;
            default:
                // Only this fallback clears the view's error before switching.
                view.clearError();
                setScene(LoginScene.SCENE_CODE_LOGIN);
                applyState(LoginState.STATE_CODE);
                break;
        }
    }

    /**
     * 获取三方登录的渠道
     */
    @Override
    public List<ThirdPartLoginInfo> getThirdPartyChannels() {
        // The list is refreshed first and then read.
        OneKeyManager.refreshLoginList();
        List<ThirdPartLoginInfo> channels = OneKeyManager.getLoginList();
        List<String> loginMethods = LoginStore.getInstance().getLoginTypeList();
        // Filtering applies only when the stored login types are marked valid and are non-null;
        // otherwise the full list, possibly null, is returned unchanged.
        if (LoginStore.getInstance().getLoginTypeValidity() && loginMethods != null) {
            List<ThirdPartLoginInfo> filteredChannels = new ArrayList<>();
            if (channels != null) {
                for (ThirdPartLoginInfo info : channels) {
                    // One-key entries are matched by the fixed key "onekey", and other entries by
                    // their own getLoginType() value; for example, stored types ["onekey"] keep
                    // only the one-key entries.
                    if (info.isOneKey()) {
                        if (loginMethods.contains("onekey")) {
                            filteredChannels.add(info);
                        }
                    } else if (loginMethods.contains(info.getLoginType())) {
                        filteredChannels.add(info);
                    }
                }
            }
            // When filtering applies, a null channel list becomes an empty list here.
            channels = filteredChannels;
        }
        return channels;
    }

    @Override
    public void navigateToLoginProblem() {
        // The typed phone is saved to the messenger before the base class navigation runs.
        messenger.setPhone(view.getPhoneInput());
        super.navigateToLoginProblem();
    }
}
