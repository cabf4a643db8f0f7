/*
 * Holds identifiers shared across the payment SDK, grouped by topic into nested interfaces.
 * Interface fields and nested types are implicitly public and static, and fields are final, so
 * values are read as DDPayConstant.PAY_TYPE.FACE. Most codes are Strings and must be compared with
 * equals. The auth, face, scene, vault, sign-mode, height, page-style and sign-select groups use
 * ints.
 */
package com.didi.didipay.pay.model;

/**
 * 定义贯穿支付SDK各业务间的标识性常量。
 *
 */
public interface DDPayConstant {

    /**
     * Twelve of these addresses end in '?', so query parameters can be appended directly. The two
     * agreement pages already carry a query, and FORGOT_PASSWORD has none. On the hash-routed
     * pages the '?' comes after '#', so appended parameters belong to the fragment read by the
     * page, not to the query sent to the server.
     */
    interface URL {
        String VERIFY_PWD_URL = "https://checkout.example/checkstand/index.html#/verifyPayPwd?";
        String SIGN_CARD_URL = "https://checkout.example/checkstand/index.html#/agreementPay?";
        String MANAGE_CARD_URL = "https://checkout.example/checkstand/index.html#/cardManage?";
        String PAY_ORDER_SETTING_URL = "https://checkout.example/checkstand/index.html#/paySetting?";
        String SCENE_PWD_URL = "https://checkout.example/checkstand/index.html#/password?";
        String BIND_CARD_URL = "https://checkout.example/checkstand/index.html#addBankCard?";
        String COUPON_USE_RULE = "https://checkout.example/checkstand/index.html#/couponRules?";
        String WALLET_BALANCE = "https://checkout.example/checkstand/index.html#/wallet/balance?";
        String QRCODE_URL = "https://checkout.example/qrcode/index.html?";
        String QUICK_PAY_URL = "https://checkout.example/checkstand/index.html#/agreementPay/fast?";
        String FACE_PERMISSION_URL = "https://checkout.example/checkstand/index.html#/agreementPay/faceRecognition?";
        String FACE_SERVICE_AGREEMENT = " https://pages.example/driver-activity-biz/baichuan-policy-agreement/index.html?mode=1&cnt_id=21092317016";
        String FINGERPRINT_SERVICE_AGREEMENT = "https://pages.example/driver-activity-biz/baichuan-policy-agreement/index.html?mode=1&cnt_id=21092317017";
        String FORGOT_PASSWORD = "https://account.example/h5views/forget_password.html";
        String SCENE_UNKNOW_URL = "https://checkout.example/checkstand/index.html#/redirect?";

    }


    /**
     * A three-state string code. SignStateCheckStatus and ContractShowStatus follow the same
     * pattern: '0' not shown or not needed, '1' shown or needed but unchecked, '2' checked.
     */
    interface Balance{
        String UNSHOW = "0";
        String UNCHECK = "1";
        String CHECKED = "2";
    }

    interface SelectState {
        String STATE_NORMAL = "0";
        String STATE_SELECTED = "1";
    }

    interface DisplayType {
        String TYPE_INVISABLE = "0";
        String TYPE_NORMAL = "1";
        String TYPE_UNABLE = "2";
    }

    /**
     * TYPE_CARD has the same digits as VaultType.CARD, but one is the String '99' and the other
     * the int 99, so they cannot be compared directly.
     */
    interface DetailType {
        String TYPE_MONEY = "1";
        String TYPE_DISCOUNT = "2";
        String TYPE_CARD = "99";
        String TYPE_BLANKA = "100";

    }

    interface SignStateCheckStatus {
        String NO_NEED_SIGN = "0";
        String NEED_SIGN_UNCHECKED = "1";
        String NEED_SIGN_AND_CHECKED = "2";
    }

    interface PageType {
        String NORMAL = "0";
        String LAST_PAGE = "1";
    }

    interface BIOMETRIC_TYPE {
        String FACE_ID = "FaceID";
        String TOUCH_ID = "TouchID";
    }

    /**
     * Agrees with AuthType: 2 for biometric or fingerprint, and 1 for face.
     */
    interface AUTH_TYPE{
        int BIOMETRIC = 2;
        int FACE_AUTH = 1;
    }

    /**
     * AUTHENTICATE_CLIENT_SOURCE and AUTHENTICATE_OS share the value 2, so only the place where
     * each is used tells them apart.
     */
    interface FACE_AUTH{
        int AUTHENTICATE_CLIENT_SOURCE = 2;
        int AUTHENTICATE_OS = 2;
        int ERROR_CODE = 99999999;
        int FACE_BIZ_CODE = 30027;
        int FACE_USAGE_SCENE = 26;
        int BIOMETRIC_PAY = 30;
    }

    interface AUTH_SCENE{
        int ACCOUNT_UPDATE = 1;
        int ADD_FACE_CHECK = 4;
    }

    interface TokenType{
        String FORGET_PWD = "forgetPwd";
        String SET_PWD = "setPwd";
        String VERIFY_PWD = "verifyPwd";
    }

    interface DEVICE_TYPE {
        String ANDROID = "0";
    }

    interface BIOMETRIC_HOLD_PWD_VIEW {
        String HOLD_VIEW = "1";
        String UN_HOLD_VIEW = "0";
    }

    interface PAY_TYPE {
        String FINGERPRINT = "1";
        String FACE = "2";
    }

    interface RAVEN{
        String appId = "RAVEN_APP_ID";
    }

    /**
     * Uses the same '0' for no signing as SignStateCheckStatus.NO_NEED_SIGN, but has a single
     * NEED_SIGN instead of the checked and unchecked split.
     */
    interface SignState {
        String NO_NEED_SIGN = "0";
        String NEED_SIGN = "1";
    }

    interface AuthType {
        int FACE = 1;
        int FINGERPRINT = 2;
        int NOTE = 3;
        int BIND_CARD = 4;
        int PWD = 5;
    }

    interface VaultType {
        int ACCOUNT = 1;
        int CARD = 99;
    }


    interface PayChannelRange {
        String ALL = "1";
        String BANK_CARD = "2";
        String DEBIT_CARD = "3";
        String CREDIT_CARD = "4";
        String CHANGE = "5";
    }

    interface UsageScene {
        String COMMON = "15";
        String TAXI = "20";
        String DIDIPAY = "27";

    }

    interface SignMode {
        int USER = 1;
        int MERCHANT_PRE_ORDER = 2;
        int SURE_PRE_ORDER = 3;
    }

    interface UserStatus {
        String UNOPENED = "3";
        String PRE_OPENED = "2";
        String NORMAL = "1";
    }


    interface ContractShowStatus {
        String UN_SHOW = "0";
        String SHOW_AND_UNCHECKED = "1";
        String SHOW_AND_CHECKED = "2";
    }


    interface HeightMode {
        int LOW = 1;
        int HEIGHT = 2;
    }


    interface PwdPageStyle {
        int NORMAL = 1;
        int CASHIER = 2;
    }


    interface SignSelectState {
        int UN_SELECTED = 0;
        int SELECTED = 1;
    }


    /**
     * Sits directly on DDPayConstant, not in a group, and is read as DDPayConstant.TAG.
     */
    String TAG = "didipay";


    interface PresentMode {
        String BIBO = "0";
        String RIRO = "1";
        String NONE = "2";
    }

}
