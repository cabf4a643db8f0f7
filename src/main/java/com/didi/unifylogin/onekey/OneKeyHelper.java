/*
 * Static helpers around the one-key phone prefetcher from OneKeyManager. They start a phone
 * request that either opens the one-key page or shows an error, and they read the prefetched phone
 * model, number and provider name. They also register extra listeners and keep a retry counter.
 * Each accessor looks the prefetcher up again on every call, and when none is available it returns
 * null or an empty string, or does nothing, so callers must handle those results.
 */
package com.didi.unifylogin.onekey;

import android.content.Context;
import android.text.TextUtils;

import com.didi.one.unifylogin.login.R;
import com.didi.sdk.util.HandlerUtils;
import com.didi.thirdpartylogin.base.OneKeyManager;
import com.didi.thirdpartylogin.base.onekey.OneKeyPhoneModel;
import com.didi.thirdpartylogin.base.onekey.OneKeyPrefetchListener;
import com.didi.thirdpartylogin.base.onekey.OneKeyPrefetcher;
import com.didi.thirdpartylogin.base.onekey.RequestOneKeyScene;
import com.didi.unifylogin.base.helper.LoginStateNavigator;
import com.didi.unifylogin.base.view.contract.LoginBaseView;
import com.didi.unifylogin.utils.LoginState;

public class OneKeyHelper {
    /**
     * A process-wide counter shared by all callers; it starts at 0 and changes only through
     * setRetryCount and incrementRetryCount.
     */
    private static int retryCount = 0;

    /**
     * When no prefetcher is available, no request is made and no callback runs, so the view is not
     * finished here.
     */
    public static void startOneKeyLogin(final LoginBaseView view, final Context context) {
        OneKeyPrefetcher oneKeyPrefetcher = OneKeyManager.getOneKeyPrefetcher();
        if (oneKeyPrefetcher != null) {
            oneKeyPrefetcher.requestPhone(new OneKeyPrefetchListener() {
                @Override
                public void onGetPhoneFinish() {

                }

                @Override
                public void onGetPhoneSuccess(OneKeyPhoneModel oneKeyPhoneModel) {
                    // Both result branches post to the UI thread before touching the view, end its
                    // loading with finishView, and then either navigate or show an error.
                    HandlerUtils.runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            view.finishView();
                            LoginStateNavigator.navigate(view.getLoginState(), LoginState.STATE_ONE_KEY, view);
                        }
                    });
                }

                @Override
                public void onGetPhoneFail(String s) {
                    HandlerUtils.runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            view.finishView();
                            view.showError(context.getResources().getString(R.string.login_unify_onekey_get_token_error));
                        }
                    });
                }

                @Override
                public RequestOneKeyScene getScene() {
                    return RequestOneKeyScene.SCENE_ONE_KEY_ENTER_PAGE;
                }
            });
        }
    }

    public static OneKeyPhoneModel getPhoneModel() {
        OneKeyPrefetcher oneKeyPrefetcher = OneKeyManager.getOneKeyPrefetcher();
        if (oneKeyPrefetcher != null) {
            return oneKeyPrefetcher.getPhoneModel();
        }
        return null;
    }

    public static String getPhoneNumber() {
        OneKeyPrefetcher oneKeyPrefetcher = OneKeyManager.getOneKeyPrefetcher();
        // The model is checked for null before its number is read, and either missing piece yields
        // null.
        if (oneKeyPrefetcher != null && oneKeyPrefetcher.getPhoneModel() != null) {
            return oneKeyPrefetcher.getPhoneModel().getPhoneNumber();
        }
        return null;
    }

    public static boolean hasPhoneNumber() {
        // True only for a non-null, non-empty number, so a missing prefetcher or model counts as
        // having no number.
        return !TextUtils.isEmpty(OneKeyHelper.getPhoneNumber());
    }

    public static void registerListener(OneKeyPrefetchListener oneKeyPrefetchListener) {
        OneKeyPrefetcher oneKeyPrefetcher = OneKeyManager.getOneKeyPrefetcher();
        // A null listener or a missing prefetcher is ignored without any message.
        if (oneKeyPrefetcher != null && oneKeyPrefetchListener != null) {
            oneKeyPrefetcher.addListener(oneKeyPrefetchListener);
        }
    }

    public static String getProviderName() {
        OneKeyPrefetcher oneKeyPrefetcher = OneKeyManager.getOneKeyPrefetcher();
        if (oneKeyPrefetcher != null) {
            return oneKeyPrefetcher.getProviderName();
        }
        // Returns an empty string rather than null when no prefetcher exists, unlike the phone
        // getters.
        return "";
    }

    public static boolean isOneKeyProvider(String str) {
        // An exact, case-sensitive match against two fixed names; null or any other string gives
        // false.
        return "oneKeyAli".equals(str) || "oneKeyCL".equals(str);
    }

    public static int getRetryCount() {
        return retryCount;
    }

    public static void setRetryCount(int count) {
        retryCount = count;
    }

    public static void incrementRetryCount() {
        retryCount++;
    }
}
