package com.didi.unifylogin.api;

import com.didi.unifylogin.base.model.FragmentMessenger;
import com.didi.unifylogin.config.ConfigType;
import com.didi.unifylogin.config.LawClauseData;
import com.didi.unifylogin.entrance.OneLoginActivity;

import java.util.ArrayList;
import java.util.List;

/**
 * Settings the host gives at init that change what the login requests carry: with the passport
 * server's RSA public key set, phone numbers and passwords go encrypted with it.
 */
public class LoginPreferredConfig {

    private static String rsaPublicKey;
    private static boolean enableSafeKeyboard;
    private static LoginTextAdapter textAdapter;
    private static List<LawClauseData> optionalClauseList = new ArrayList<>();

    private LoginPreferredConfig() {
    }

    static void init(LoginInitParam param) {
        rsaPublicKey = param.rsaPublicKey;
        enableSafeKeyboard = param.enableSafeKeyboard;
        textAdapter = param.textAdapter;
        optionalClauseList = param.optionalClauseList != null ? param.optionalClauseList : new ArrayList<>();
    }

    /** The host's copy for the head of the page that the messenger belongs to; null for none. */
    public static LoginTextAdapter getTextAdapter(FragmentMessenger messenger) {
        return textAdapter;
    }

    /** The scene of the user agreement shown on the login pages. */
    public static String getLawScene() {
        return LoginConfig.getLawScene();
    }

    /** The scene of the personal data sharing agreement shown with a one-key login. */
    public static String getPISScene() {
        return LoginConfig.getOneKeyLawScene();
    }

    /** The optional clauses the user may agree to besides the agreement; empty for none. */
    public static List<LawClauseData> getOptionalClauseList() {
        return optionalClauseList;
    }

    /** The style of the login pages, which holds their theme attributes. */
    public static int getThemeResInt() {
        return LoginConfig.getThemeResId();
    }

    /** The server's public key, X.509 encoded in Base64; null when none was given. */
    public static String getRsaPublicKey() {
        return rsaPublicKey;
    }

    /** Whether phone numbers and ids go encrypted. */
    public static boolean isSensitiveInfoEncrypt() {
        return rsaPublicKey != null && !rsaPublicKey.isEmpty();
    }

    /** Whether passwords go encrypted. */
    public static boolean isPasswordEncrypt() {
        return isSensitiveInfoEncrypt();
    }

    /** Whether the login's own keyboard replaces the system's on its fields. */
    public static boolean isEnableSafeKeyboard() {
        return enableSafeKeyboard;
    }

    /** Whether the login reminds of the law by a dialog: the host's experiment (OneLoginActivity). */
    public static ConfigType isRemindLawByDialog() {
        return OneLoginActivity.getOptionalLawConfig();
    }

    /** Whether account retrieval takes the new way: the host's experiment (OneLoginActivity). */
    public static ConfigType isEnableNewRetrieve() {
        return OneLoginActivity.getNewRetrieveConfig();
    }
}
