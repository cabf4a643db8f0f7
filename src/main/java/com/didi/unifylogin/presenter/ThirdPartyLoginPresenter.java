/*
 * Builds the list of third-party login entries for the home page and starts the login the user
 * picks. The entry matching the messenger's recommended type becomes a separate recommended
 * button. The other entries are filtered by LoginStore's allowed types, and one-key entries are
 * replaced by a single phone entry at the end. Proceeding after the agreement starts the
 * recommended login: one-key entries run through OneKeyHelper, and the others request a token.
 */
package com.didi.unifylogin.presenter;

import android.content.Context;

import com.didi.one.unifylogin.login.R;
import com.didi.thirdpartylogin.base.OneKeyManager;
import com.didi.thirdpartylogin.base.ThirdPartLoginInfo;
import com.didi.unifylogin.base.helper.LoginStateNavigator;
import com.didi.unifylogin.onekey.OneKeyHelper;
import com.didi.unifylogin.onekey.OneKeyPhoneLogin;
import com.didi.unifylogin.presenter.contract.ThirdPartyLoginContract;
import com.didi.unifylogin.store.LoginStore;
import com.didi.unifylogin.utils.LoginState;
import com.didi.unifylogin.utils.TrackEvent;
import com.didi.unifylogin.view.contract.ThirdPartyLoginView;

import java.util.ArrayList;
import java.util.List;

public class ThirdPartyLoginPresenter extends AbstractLoginPresenter<ThirdPartyLoginView>
        implements ThirdPartyLoginContract {
    /**
     * Set when a listed method matches the recommended type; it keeps its earlier value if a later
     * call finds no match.
     */
    ThirdPartLoginInfo recommendedLogin;

    public ThirdPartyLoginPresenter(ThirdPartyLoginView view, Context context) {
        super(view, context);
    }

    @Override
    public List<ThirdPartLoginInfo> getLoginMethods() {
        // The manager's list is refreshed before it is read.
        OneKeyManager.refreshLoginList();
        List<ThirdPartLoginInfo> result = new ArrayList<>();
        List<ThirdPartLoginInfo> methods = OneKeyManager.getLoginList();
        if (methods != null) {
            List<String> allowedMethods = LoginStore.getInstance().getLoginTypeList();
            for (ThirdPartLoginInfo method : methods) {
                // One-key entries are skipped here. Instead, one OneKeyPhoneLogin is appended
                // after the loop, and only when the list is not null.
                if (method.isOneKey()) {
                    continue;
                }
                if (method.getType().equals(messenger.getRecommendThirdType())) {
                    recommendedLogin = method;
                    view.setRecommendButtonText(context.getString(R.string.login_unify_recommend_third_btn, method.getName()));
                    view.setRecommendLoginType(method.getType());
                } else {
                    // Filtering applies only when getLoginTypeValidity() is true and an allowed
                    // list exists. With allowed types ["a"] and methods of types a and b, only a
                    // is kept.
                    if (!LoginStore.getInstance().getLoginTypeValidity()) {
                        result.add(method);
                    } else {
                        if (allowedMethods == null) {
                            result.add(method);
                            continue;
                        }
                        if (allowedMethods.contains(method.getType())) {
                            result.add(method);
                        }

                    }
                }
            }
            result.add(new OneKeyPhoneLogin(context, this, view, OneKeyManager.getOneKeyPrefetcher()));
        }
        return result;
    }

    @Override
    public void proceed() {
        // Without a recommended method, accepting the agreement does nothing.
        if (recommendedLogin != null) {
            handleThirdPartyResult(recommendedLogin, true);
        }
    }

    @Override
    public void backToInputPhone() {
        LoginStateNavigator.navigate(null, LoginState.STATE_INPUT_PHONE, view);
    }

    public void handleThirdPartyResult(ThirdPartLoginInfo inf, boolean success) {
        if (inf == null) {
            return;
        }
        if (inf.isAvailable()) {
            // When success is false, showProgress(null) is called; when it is true, showLoading()
            // is called, in both cases before the login starts.
            if (!success) {
                view.showProgress(null);
            } else {
                view.showLoading();
            }
            if (inf.isOneKey()) {
                OneKeyHelper.startOneKeyLogin(view, context);
            } else {
                requestThirdPartyToken(inf, success);
            }
        } else {
            if (inf.isOneKey()) {
                view.showError(context.getResources().getString(R.string.login_unify_onekey_get_token_error));
                new TrackEvent("tone_p_x_onekeylogin_fail").add("error_type", "getphone").send();
            } else {
                view.showError(context.getResources().getString(R.string.login_unify_third_party_get_token_error));
            }
        }
        // The click is tracked for every non-null entry, whether it is available or not.
        new TrackEvent("tone_p_x_login_social_ck", inf).send();
    }
}
