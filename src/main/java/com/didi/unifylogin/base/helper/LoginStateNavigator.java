package com.didi.unifylogin.base.helper;

import androidx.fragment.app.Fragment;

import com.didi.unifylogin.base.model.FragmentMessenger;
import com.didi.unifylogin.base.view.AbsLoginBaseActivity;
import com.didi.unifylogin.base.view.contract.LoginBaseView;
import com.didi.unifylogin.utils.LogUtil2;
import com.didi.unifylogin.utils.LoginState;

import java.util.EnumMap;
import java.util.Map;

/**
 * Moves the login flow from one state to another: finds the page of the new state, hands it a
 * copy of the current page's messenger and asks the host activity to show it.
 */
public final class LoginStateNavigator {

    private static final String TAG = "LoginStateNavigator";

    /** The page of each state, by class name, so that a page is only loaded when it is shown. */
    private static final Map<LoginState, String> PAGES = new EnumMap<>(LoginState.class);

    static {
        String view = "com.didi.unifylogin.view.";
        PAGES.put(LoginState.STATE_INPUT_PHONE, view + "InputPhoneFragment");
        PAGES.put(LoginState.STATE_CODE, view + "VerifyCodeFragment");
        PAGES.put(LoginState.STATE_ONE_KEY, view + "OneKeyLoginFragment");
        PAGES.put(LoginState.STATE_ONE_KEY_HALF_SCREEN, view + "OneKeyHalfScreenFragment");
        PAGES.put(LoginState.STATE_THIRD_ONE_KEY_BIND, view + "OneKeyBindFragment");
        PAGES.put(LoginState.STATE_CONFIRM_QRC, view + "ConfirmQRCFragment");
        PAGES.put(LoginState.STATE_CONFIRM_SNATCH, view + "ConfirmSnatchCellFragment");
        PAGES.put(LoginState.STATE_EMAIL_ACTION, view + "EmailActionFragment");
        PAGES.put(LoginState.STATE_NAME_ACTION, view + "NameActionFragment");
        PAGES.put(LoginState.STATE_FORGET_CELL, view + "ForgetCellFragment");
        PAGES.put(LoginState.STATE_CONFIRM_PHONE, view + "ConfirmPhoneFragment");
        PAGES.put(LoginState.STATE_IDENTITY_PHONE, view + "IdentityPhoneFragment");
        PAGES.put(LoginState.STATE_NEW_EMAIL, view + "InputNewEmailFragment");
        PAGES.put(LoginState.STATE_LOGIN_PROBLEM, view + "LoginWithProblemFragment");
        PAGES.put(LoginState.STATE_MULTI_IDENTITY, view + "MultiIdentityFragment");
        PAGES.put(LoginState.STATE_PRE_CERTIFICATION, view + "PreCertificationFragment");
        PAGES.put(LoginState.STATE_NEW_USER_GUIDE, view + "NewUserGuideFragment");
        PAGES.put(LoginState.STATE_SELECT_VERIFY_TYPE, view + "SelectVerifyTypeFragment");
        PAGES.put(LoginState.STATE_MERCHANT_VERIFY, view + "VerifyOrderFragment");
    }

    /** The state being switched to, so that a second tap does not open the page twice. */
    private static LoginState pending;

    private LoginStateNavigator() {
    }

    /**
     * Shows the page of {@code to}; {@code from} is the state left (null when nothing is to be
     * gone back to). Returns false when there is no host or no page for the state.
     */
    public static boolean navigate(LoginState from, LoginState to, LoginBaseView view) {
        if (to == null || view == null) {
            return false;
        }
        AbsLoginBaseActivity host = view.getLoginActivity();
        if (host == null || host.isPageFinishing()) {
            return false;
        }
        if (to == pending) {
            return false;
        }
        Fragment page = createPage(to);
        if (page == null) {
            LogUtil2.log(TAG + " no page for " + to);
            return false;
        }
        FragmentMessenger current = view.getMessenger();
        FragmentMessenger messenger = current != null ? current.copy() : new FragmentMessenger();
        messenger.setState(to);
        pending = to;
        host.showState(from, to, page, messenger);
        return true;
    }

    /**
     * Shows the first page of a login flow in its host. Returns false when there is no page for
     * the state.
     */
    public static boolean start(AbsLoginBaseActivity host, LoginState state, FragmentMessenger messenger) {
        Fragment page = createPage(state);
        if (page == null || host.isPageFinishing()) {
            return false;
        }
        messenger.setState(state);
        host.showState(null, state, page, messenger);
        return true;
    }

    /** The page that left is gone: a new switch may start. */
    public static void clear() {
        pending = null;
    }

    private static Fragment createPage(LoginState state) {
        String name = PAGES.get(state);
        if (name == null) {
            return null;
        }
        try {
            return (Fragment) Class.forName(name).getDeclaredConstructor().newInstance();
        } catch (ReflectiveOperationException | ClassCastException e) {
            LogUtil2.log(TAG + " cannot create " + name + ": " + e);
            return null;
        }
    }
}
