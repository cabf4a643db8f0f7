/*
 * Wraps the one-key login provider taken from ThirdPartyLoginManager, and every method that uses
 * it looks it up fresh and returns null or an empty string, or does nothing, when none is
 * registered. openOneKey asks the provider for phone info and then, on the UI thread, either moves
 * the view to the one-key login state or shows an error. A prefetched phone model drives
 * getOneKeyPhoneNum and isFetchPhoneSuccess. A static counter records token failures for callers
 * to read, bump or reset.
 */
package com.didi.unifylogin.onekey;

import android.content.Context;
import android.text.TextUtils;

import com.didi.one.unifylogin.login.R;
import com.didi.sdk.util.UiThreadHandler;
import com.didi.thirdpartylogin.base.OneKey;
import com.didi.thirdpartylogin.base.ThirdPartyLoginManager;
import com.didi.thirdpartylogin.base.onekey.AbsOneKeyLogin;
import com.didi.thirdpartylogin.base.onekey.OnGetPhoneListener;
import com.didi.thirdpartylogin.base.onekey.OneKeyPhoneModel;
import com.didi.thirdpartylogin.base.onekey.RequestOneKeyScene;
import com.didi.unifylogin.base.helper.LoginStateNavigator;
import com.didi.unifylogin.base.view.ability.ILoginBaseFragment;
import com.didi.unifylogin.utils.LoginState;

public class OneKeyLoginHelper {
    /**
     * Static, so one count is shared by all callers for the life of the process; it changes only
     * through the setter and the increment method below.
     */
    private static int tokenFailureCount = 0;
    /**
     * 打开一键登录
     */
    public static void openOneKey(final ILoginBaseFragment view, final Context context) {
        AbsOneKeyLogin oneKeyLogin = ThirdPartyLoginManager.getAbsOneKeyLogin();
        // With no provider registered, neither hideLoading nor showError is called.
        if (oneKeyLogin != null) {
            oneKeyLogin.getPhoneInfo(new OnGetPhoneListener() {
                @Override
                public void onGetPhoneFinish() {
                }

                @Override
                public void onGetPhoneSuccess(OneKeyPhoneModel model) {
                    // View calls are posted through UiThreadHandler so they run on the UI thread
                    // whichever thread delivers the callback.
                    UiThreadHandler.post(new Runnable() {
                        @Override
                        public void run() {
                            view.hideLoading();
                            // Navigates from the view's current login state to the one-key login
                            // state.
                            LoginStateNavigator.navigate(view.getLoginState(), LoginState.STATE_ONE_KEY, view);
                        }
                    });
                }

                @Override
                public void onGetPhoneFail(String msg) {
                    UiThreadHandler.post(new Runnable() {
                        @Override
                        public void run() {
                            view.hideLoading();
                            view.showError(context.getResources().getString(R.string.login_unify_onekey_get_token_error));
                        }
                    });
                }

                @Override
                public RequestOneKeyScene onGetScene() {
                    // Tells the provider that this request comes from entering the page.
                    return RequestOneKeyScene.SCENE_ONE_KEY_ENTER_PAGE;
                }
            });
        }
    }

    public static OneKeyPhoneModel getOneKeyPhone() {
        AbsOneKeyLogin oneKeyLogin = ThirdPartyLoginManager.getAbsOneKeyLogin();
        if (oneKeyLogin != null) {
            return oneKeyLogin.getPrePhone();
        }
        return null;
    }

    public static String getOneKeyPhoneNum() {
        AbsOneKeyLogin oneKeyLogin = ThirdPartyLoginManager.getAbsOneKeyLogin();
        // Checks the prefetched model before reading its number, so a missing provider or a
        // missing model both give null.
        if (oneKeyLogin != null && oneKeyLogin.getPrePhone() != null) {
            return oneKeyLogin.getPrePhone().getmPhoneNumber();
        }
        return null;
    }

    public static boolean isFetchPhoneSuccess() {
        // True only for a non-empty number; for example, null or "" both give false.
        return !TextUtils.isEmpty(getOneKeyPhoneNum());
    }


    public static void tryPreFetchPhone(final OnGetPhoneListener getPhoneListener) {
        AbsOneKeyLogin oneKeyLogin = ThirdPartyLoginManager.getAbsOneKeyLogin();
        // A null listener skips the prefetch entirely rather than reaching the provider.
        if (oneKeyLogin != null && getPhoneListener != null) {
            oneKeyLogin.preGetPhoneInfo(getPhoneListener);
        }
    }

    public static OneKey getSupplier() {
        AbsOneKeyLogin oneKeyLogin = ThirdPartyLoginManager.getAbsOneKeyLogin();
        if (oneKeyLogin != null) {
            return oneKeyLogin.getOneKeySupplier();
        }
        return null;
    }

    public static String getChannel() {
        AbsOneKeyLogin oneKeyLogin = ThirdPartyLoginManager.getAbsOneKeyLogin();
        if (oneKeyLogin != null) {
            return oneKeyLogin.getChannel();
        }
        // Returns an empty string instead of null when there is no provider.
        return "";
    }

    public static boolean isOneKey(String channel) {
        // Only these two exact, case-sensitive names match; null gives false because equals is
        // called on the literal.
        return ("oneKeyAli".equals(channel) || "oneKeyCL".equals(channel));
    }

    public static int getTokenFailureCount() {
        return tokenFailureCount;
    }

    public static void setTokenFailureCount(int tokenFailureCount) {
        OneKeyLoginHelper.tokenFailureCount = tokenFailureCount;
    }

    public static void IncreaseTokenFailureCount() {
        // Adds one per call; setTokenFailureCount(0) is the way to start counting again.
        tokenFailureCount += 1;
    }
}
