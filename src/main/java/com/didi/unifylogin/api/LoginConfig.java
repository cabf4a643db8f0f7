package com.didi.unifylogin.api;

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
    private int termsTextRes;
    private String termsUrl;
    private String termsScene;
    private int oneKeyTermsTextRes;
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
