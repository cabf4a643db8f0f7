package com.didi.unifylogin.api;

import com.didi.one.unifylogin.login.R;
import com.didi.unifylogin.base.model.FragmentMessenger;
import com.didi.unifylogin.config.ConfigType;
import com.didi.unifylogin.config.LawClauseData;

import java.util.List;

/**
 * How the login pages look and behave; the host sets it through LoginManager.getConfig() after
 * init, and the pages read it through the static getters.
 */
public class LoginConfig {

    private static final LoginConfig INSTANCE = new LoginConfig();

    private int themeId;
    private boolean qrCodeEnabled;
    private boolean useColorfulButton;
    private boolean showSecondVerifyText = true;
    private boolean hideOtherLoginWays;
    private boolean showShare;
    private boolean transparentBackground;
    private boolean inputFocusBackground = true;
    private boolean registerToastEnabled;
    private boolean autoKeyboardDisabled;
    private String lawName;
    private int lawColorResId = R.color.login_unify_color_law;
    private boolean problemEntranceVisible;
    private boolean noCodeEnabled;
    private boolean prefetchRefresh;
    private LoginResDataAdapter resDataAdapter;
    private boolean noUseEnabled;
    private boolean retrieveHidden;
    /** The host's experiment arm of the real-name check on retrieving an account. */
    private ConfigType retrieveCertificationConfig = ConfigType.DEFAULT;
    private boolean jumpVisible;
    private boolean leftButtonVisible = true;
    private boolean lawCheckedByDefault;
    private boolean lawCheckRemembered = true;
    private ConfigType lawDialogConfig = ConfigType.DEFAULT;
    /** -1: no agreement text resource (the name set by setLawName, or none, is shown). */
    private int termsTextRes = -1;
    private String termsUrl;
    private String termsScene;
    private int oneKeyTermsTextRes = -1;
    private String oneKeyTermsName;
    private String oneKeyTermsUrl;
    private String oneKeyTermsScene;

    public static LoginConfig getInstance() {
        return INSTANCE;
    }

    public LoginConfig setThemeId(int themeId) {
        this.themeId = themeId;
        return this;
    }

    public LoginConfig setQrCodeEnabled(boolean qrCodeEnabled) {
        this.qrCodeEnabled = qrCodeEnabled;
        return this;
    }

    public LoginConfig setUseColorfulButton(boolean useColorfulButton) {
        this.useColorfulButton = useColorfulButton;
        return this;
    }

    public LoginConfig setShowSecondVerifyText(boolean showSecondVerifyText) {
        this.showSecondVerifyText = showSecondVerifyText;
        return this;
    }

    public LoginConfig setHideOtherLoginWays(boolean hideOtherLoginWays) {
        this.hideOtherLoginWays = hideOtherLoginWays;
        return this;
    }

    public LoginConfig setShowShare(boolean showShare) {
        this.showShare = showShare;
        return this;
    }

    public LoginConfig setTransparentBackground(boolean transparentBackground) {
        this.transparentBackground = transparentBackground;
        return this;
    }

    public LoginConfig setInputFocusBackground(boolean inputFocusBackground) {
        this.inputFocusBackground = inputFocusBackground;
        return this;
    }

    /** The text (a string resource) and link of the user agreement, and the scene it is shown in. */
    public LoginConfig setTermsLink(int textRes, String url, String scene) {
        this.termsTextRes = textRes;
        this.termsUrl = url;
        this.termsScene = scene;
        return this;
    }

    /** The name of the agreement shown with a one-key login, in place of its text resource. */
    public LoginConfig setOneKeyLawName(String oneKeyLawName) {
        this.oneKeyTermsName = oneKeyLawName;
        return this;
    }

    /** The same for the agreement shown with a one-key login. */
    public LoginConfig setOneKeyTermsLink(int textRes, String url, String scene) {
        this.oneKeyTermsTextRes = textRes;
        this.oneKeyTermsUrl = url;
        this.oneKeyTermsScene = scene;
        return this;
    }

    public LoginConfig setRegisterToastEnabled(boolean registerToastEnabled) {
        this.registerToastEnabled = registerToastEnabled;
        return this;
    }

    /** The agreement's name as text, shown instead of the text resource of setTermsLink. */
    public LoginConfig setLawName(String lawName) {
        this.lawName = lawName;
        return this;
    }

    /** The colour resource the agreement's name is shown in. */
    public LoginConfig setLawColorResId(int lawColorResId) {
        this.lawColorResId = lawColorResId;
        return this;
    }

    /** Whether the home pages show the "problems encountered" entry. */
    public LoginConfig setProblemEntranceVisible(boolean problemEntranceVisible) {
        this.problemEntranceVisible = problemEntranceVisible;
        return this;
    }

    /** The host's resource for the new-user guide: its background image and who hears it shown or closed. */
    public LoginConfig setResDataAdapter(LoginResDataAdapter resDataAdapter) {
        this.resDataAdapter = resDataAdapter;
        return this;
    }

    /**
     * When true, the login opens on the phone page instead of waiting for a one-key number still
     * being fetched, and the phone page switches to the one-key login once the number comes.
     */
    public LoginConfig setPrefetchRefresh(boolean prefetchRefresh) {
        this.prefetchRefresh = prefetchRefresh;
        return this;
    }

    /** Whether the problem page offers the "phone lost, no code comes" row. */
    public LoginConfig setNoCodeEnabled(boolean noCodeEnabled) {
        this.noCodeEnabled = noCodeEnabled;
        return this;
    }

    /** When true, the problem page hides its "number no longer used" row. */
    /** Hides the "retrieve the account" choice of the code pages. */
    public LoginConfig setRetrieveCertificationConfig(ConfigType retrieveCertificationConfig) {
        this.retrieveCertificationConfig = retrieveCertificationConfig != null ? retrieveCertificationConfig : ConfigType.DEFAULT;
        return this;
    }

    public LoginConfig setRetrieveHidden(boolean retrieveHidden) {
        this.retrieveHidden = retrieveHidden;
        return this;
    }

    public LoginConfig setNoUseEnabled(boolean noUseEnabled) {
        this.noUseEnabled = noUseEnabled;
        return this;
    }

    /** Whether the home pages offer to skip the login. */
    public LoginConfig setJumpVisible(boolean jumpVisible) {
        this.jumpVisible = jumpVisible;
        return this;
    }

    public LoginConfig setLeftButtonVisible(boolean leftButtonVisible) {
        this.leftButtonVisible = leftButtonVisible;
        return this;
    }

    /** Whether the agreement box starts ticked. */
    public LoginConfig setLawCheckedByDefault(boolean lawCheckedByDefault) {
        this.lawCheckedByDefault = lawCheckedByDefault;
        return this;
    }

    /** Whether a ticked agreement box stays ticked on the next login. */
    public LoginConfig setLawCheckRemembered(boolean lawCheckRemembered) {
        this.lawCheckRemembered = lawCheckRemembered;
        return this;
    }

    /** TREATMENT: an unticked agreement is asked for in a dialog; DEFAULT: by a shake and tip. */
    public LoginConfig setLawDialogConfig(ConfigType lawDialogConfig) {
        this.lawDialogConfig = lawDialogConfig != null ? lawDialogConfig : ConfigType.DEFAULT;
        return this;
    }

    public static String getLawName() {
        return INSTANCE.lawName;
    }

    public static int getLawColorResId() {
        return INSTANCE.lawColorResId;
    }

    public static boolean isProblemEntranceVisible() {
        return INSTANCE.problemEntranceVisible;
    }

    public static LoginResDataAdapter getResDataAdapter() {
        return INSTANCE.resDataAdapter;
    }

    public static boolean isPrefetchRefresh() {
        return INSTANCE.prefetchRefresh;
    }

    public static boolean isNoCodeEnabled() {
        return INSTANCE.noCodeEnabled;
    }

    public static boolean isNoUseEnabled() {
        return INSTANCE.noUseEnabled;
    }

    public static boolean isJumpVisible() {
        return INSTANCE.jumpVisible;
    }

    public static boolean isLeftButtonVisible() {
        return INSTANCE.leftButtonVisible;
    }

    public static boolean isLawCheckedByDefault() {
        return INSTANCE.lawCheckedByDefault;
    }

    public static boolean isLawCheckRemembered() {
        return INSTANCE.lawCheckRemembered;
    }

    /** The optional clauses listed beside the agreement (the host's, from LoginInitParam). */
    public static List<LawClauseData> getLawClauses() {
        return LoginPreferredConfig.getOptionalClauseList();
    }

    /** Whether an unticked agreement is asked for in a dialog (treatment) or by a shake and tip. */
    public static ConfigType getLawDialogConfig() {
        return INSTANCE.lawDialogConfig;
    }

    /** When true, the pages don't bring the keyboard up by themselves. */
    public LoginConfig setAutoKeyboardDisabled(boolean autoKeyboardDisabled) {
        this.autoKeyboardDisabled = autoKeyboardDisabled;
        return this;
    }

    public static boolean isAutoKeyboardDisabled() {
        return INSTANCE.autoKeyboardDisabled;
    }

    /** The host's provider of the page's top texts and background (one for all pages). */
    public static BackgroundProvider getBackgroundProvider(FragmentMessenger messenger) {
        return BackgroundConfig.getProvider();
    }

    public static int getThemeResId() {
        return INSTANCE.themeId;
    }

    public static boolean isQrCodeEnabled() {
        return INSTANCE.qrCodeEnabled;
    }

    public static boolean isUseColorfulButton() {
        return INSTANCE.useColorfulButton;
    }

    public static boolean isShowSecondVerifyText() {
        return INSTANCE.showSecondVerifyText;
    }

    public static boolean isHideOtherLoginWays() {
        return INSTANCE.hideOtherLoginWays;
    }

    public static boolean isShowShare() {
        return INSTANCE.showShare;
    }

    public static boolean isTransparentBackground() {
        return INSTANCE.transparentBackground;
    }

    public static boolean isInputFocusBackground() {
        return INSTANCE.inputFocusBackground;
    }

    /** Whether phone numbers go to the server encrypted: LoginPreferredConfig decides. */
    public static boolean isEncrypt() {
        return LoginPreferredConfig.isSensitiveInfoEncrypt();
    }

    public static ConfigType getRetrieveCertificationConfig() {
        return INSTANCE.retrieveCertificationConfig;
    }

    public static boolean isRetrieveHidden() {
        return INSTANCE.retrieveHidden;
    }

    public static boolean isRegisterToastEnabled() {
        return INSTANCE.registerToastEnabled;
    }

    public static int getLawNameResId() {
        return INSTANCE.termsTextRes;
    }

    public static String getLawUrl() {
        return INSTANCE.termsUrl;
    }

    public static String getLawScene() {
        return INSTANCE.termsScene;
    }

    public static String getOneKeyLawName() {
        return INSTANCE.oneKeyTermsName;
    }

    public static int getOneKeyLawNameResId() {
        return INSTANCE.oneKeyTermsTextRes;
    }

    public static String getOneKeyLawUrl() {
        return INSTANCE.oneKeyTermsUrl;
    }

    public static String getOneKeyLawScene() {
        return INSTANCE.oneKeyTermsScene;
    }
}
