/*
 * Holds string constants: mostly bridge operation names, plus the field keys "bridgeName" and
 * "result". Each value is matched as exact text, so a change here must be mirrored wherever the
 * same name is sent or read.
 */
package com.didi.didipay.pay.util;

public class DidipayBridgeConstants {

    /**
     * Names for page actions (buttons, titles, closing) and for the bind-card, forgotten-password
     * and password-verification callbacks.
     */
    public static final String SET_RIGHT_BUTTONS = "setRightButtons";
    public static final String CLOSE_CASHIER = "closeCashier";
    public static final String GET_SYSTEM_INFO = "getSystemInfo";
    public static final String SET_WEB_TITLE = "setWebTitle";
    public static final String CLOSE_WEB_VIEW = "closeWebView";
    public static final String BIND_CARD_CALLBACK = "bindCardCallback";
    public static final String FORGET_PWD_CALLBACK = "forgetPwdCallback";
    public static final String VERIFY_PAY_PWD_CALLBACK = "verifyPayPwdCallback";

    /**
     * Unlike the surrounding names, these two are keys for the bridge name and its result.
     */
    public static final String BRIDGE_NAME = "bridgeName";
    public static final String RESULT = "result";
    public static final String GET_USER_INFO = "getUserInfo";
    public static final String HAS_INSTALLED_CMB_APP = "hasInstalledCMBApp";
    /**
     * The OCR pair: one name asks whether bank-card recognition is supported, the other starts it.
     */
    public static final String IS_SUPPORT_OCR_RECOGNIZE_BANKCARD = "isSupportOCRRecognizeBankCard";
    public static final String OCR_RECOGNIZE_BANKCARD = "ocrRecognizeBankCard";
    public static final String SET_USER_INTERFACE_DISABLED = "setUserinterfaceDisabled";
    public static final String COLLECT = "wsgCollect";
    public static final String IS_SUPPORT = "isSupport";
    public static final String REQUEST_BIO_VERIFY = "requestBioVerify";
    public static final String GET_BIO_VERIFY_INFO = "getBioVerifyInfo";
    public static final String VERIFY_PAY_PASSWORD = "verifyPayPassword";
    public static final String OPEN_CONTAINER_WEB_VIEW = "openContainerWebView";
    public static final String OPEN_NATIVE_WEB_PAGE = "openNativeWebPage";
    public static final String OPEN_THIRD_PART_H5_PAGE = "openThirdpartH5Page";
    public static final String GET_NATIVE_DATA = "getNativeData";
    public static final String REGISTER_BACK_LISTENER = "registerBackListener";
    public static final String GET_ALL_SUPPORT = "getAllSupport";
    /**
     * A matching pair for encrypting and decrypting data at the L3 security level.
     */
    public static final String ENCRYPT_SECURITY_L3_DATA = "encryptSecurityL3Data";
    public static final String DECRYPT_SECURITY_L3_DATA = "decryptSecurityL3Data";
    public static final String GET_NATIVE_APOLLO_STRATEGIES = "getNativeApolloStrategies";
    public static final String REFRESH_PUBLIC_KEY = "refreshPublicKey";
    public static final String GET_LOCATION_INFO = "getLocationInfo";
    /**
     * The two OCR permission names spell the same words as the hasOcrPermission and
     * requestOcrPermission methods in DidiPayPermissionUtil.
     */
    public static final String HAS_PERMISSIONS = "hasPermissions";
    public static final String REQUEST_OCR_PERMISSION = "requestOcrPermission";
    public static final String HAS_OCR_PERMISSION = "hasOcrPermission";
    /**
     * Names for the security keyboard socket and its call, face recognition, MFE data and a
     * screenshot of the current page.
     */
    public static final String SECURITY_KEYBOARD_SOCKET = "securityKeyboardSocket";
    public static final String CALL_SECURITY_KEYBOARD = "callSecurityKeyboard";
    public static final String FACE_RECOGNIZE = "faceRecognize";
    public static final String GET_MFE_DATA_INFO = "getMfeDataInfo";
    public static final String GET_CUR_PAGE_SCREENSHOT = "getCurPageScreenshot";


}
