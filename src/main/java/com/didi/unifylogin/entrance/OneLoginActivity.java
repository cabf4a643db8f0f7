package com.didi.unifylogin.entrance;

import android.os.Bundle;

import com.didi.unifylogin.api.LoginApi;
import com.didi.unifylogin.base.helper.LoginStateNavigator;
import com.didi.unifylogin.base.model.FragmentMessenger;
import com.didi.unifylogin.base.view.AbsLoginBaseActivity;
import com.didi.unifylogin.config.ConfigType;
import com.didi.unifylogin.config.ILoginDynamicConfig;
import com.didi.unifylogin.utils.LoginState;
import com.didi.unifylogin.utils.SoftKeyBoardUtil;

/**
 * The login activity that LoginApi starts: it opens the one-key page when asked to and the phone
 * page otherwise, and holds the experiment settings that the login pages read.
 */
public class OneLoginActivity extends AbsLoginBaseActivity {

    /** The login's experiments, handed in by the host; without them every one is DEFAULT. */
    private static ILoginDynamicConfig dynamicConfig;
    /** The popup-login experiment. */
    private static ConfigType abTestConfig = ConfigType.DEFAULT;

    public static void setDynamicConfig(ILoginDynamicConfig config) {
        dynamicConfig = config;
    }

    public static void setAbTestConfig(ConfigType config) {
        abTestConfig = config != null ? config : ConfigType.DEFAULT;
    }

    public static ConfigType getConfigType() {
        return abTestConfig;
    }

    public static ConfigType getPopupLoginConfig() {
        return abTestConfig;
    }

    public static ConfigType getAbTestTag() {
        return abTestConfig;
    }

    public static ConfigType getAbTestFlag() {
        return abTestConfig;
    }

    public static ConfigType isHalfScreenLogin() {
        return dynamicConfig != null ? dynamicConfig.getEnableHalfScreenLogin() : ConfigType.DEFAULT;
    }

    public static ConfigType isShowOptionalClause() {
        return dynamicConfig != null ? dynamicConfig.getShowOptionalClause() : ConfigType.DEFAULT;
    }

    /** Whether account retrieval takes the new way (the four-element check before a new cell). */
    public static ConfigType getNewRetrieveConfig() {
        return dynamicConfig != null ? dynamicConfig.getEnableNewRetrieve() : ConfigType.DEFAULT;
    }

    /** Whether the law is reminded by a dialog, with its optional clause. */
    public static ConfigType getOptionalLawConfig() {
        return dynamicConfig != null ? dynamicConfig.isRemindLawByDialog() : ConfigType.DEFAULT;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The pages hear the soft keyboard come and go through SoftKeyBoardUtil's listeners.
        SoftKeyBoardUtil.INSTANCE.addOnGlobalLayoutListener(this);
        if (savedInstanceState != null) {
            return;
        }
        boolean oneKey = getIntent().getBooleanExtra(LoginApi.EXTRA_ONE_KEY, false);
        LoginState first = oneKey ? LoginState.STATE_ONE_KEY : LoginState.STATE_INPUT_PHONE;
        if (!LoginStateNavigator.start(this, first, new FragmentMessenger())) {
            finishWithResult(RESULT_CANCELED);
        }
    }

    @Override
    protected void onDestroy() {
        SoftKeyBoardUtil.INSTANCE.removeOnGlobalLayoutListener(this);
        super.onDestroy();
    }
}
