/*
 * Holds two wallet UI flags backed by preferences: whether the sign-list prompt has been shown,
 * and a sensitive-info boolean. The single instance comes from InstanceRegistry. The prompt flag
 * is mirrored in a field, so a true value is answered without a preference read. The
 * sensitive-info flag is keyed per logged-in uid, with a shared key used when logged out.
 */
package com.didi.payment.wallet.china.config;

import android.content.Context;

import com.didi.payment.base.utils.PreferenceUtil;
import com.didi.sdk.util.InstanceRegistry;
import com.didi.unifylogin.api.LoginManager;

public class WalletStateStore {

    private boolean signListPromptShown;

    public static WalletStateStore getInstance() {
        return InstanceRegistry.getInstance(WalletStateStore.class);
    }

    public boolean isSignListPromptShown(Context context) {
        if (signListPromptShown) {
            return true;
        } else {
            return PreferenceUtil.getBoolean(context, "KEY_SIGN_LIST_PROMPT_STATE", false);
        }
    }

    public void setSignListPromptShown(Context context, boolean signListPromptShown) {
        this.signListPromptShown = signListPromptShown;
        PreferenceUtil.putBoolean(context, "KEY_SIGN_LIST_PROMPT_STATE", signListPromptShown);
    }

    public boolean getSensitiveInfoState(Context context) {
        // Each logged-in uid gets its own key, so switching accounts does not carry this state
        // over.
        String key = LoginManager.getStore().isLoggedIn() ? "KEY_WALLET_SENSITIVE_INFO_" + LoginManager.getStore().getUid() : "KEY_WALLET_SENSITIVE_INFO";
        boolean b = PreferenceUtil.getBoolean(context, key, false);
        return b;
    }

    public void setSensitiveInfoState(Context context, boolean state) {
        String key = LoginManager.getStore().isLoggedIn() ? "KEY_WALLET_SENSITIVE_INFO_" + LoginManager.getStore().getUid() : "KEY_WALLET_SENSITIVE_INFO";
        PreferenceUtil.putBoolean(context, key, state);
    }
}
