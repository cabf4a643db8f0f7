/*
 * Holds the bridge method names as string constants, one public static final String per method,
 * loosely grouped by feature: navigation, storage, network tasks, canvas, tab and navigation bars,
 * device, bluetooth, sharing, media and file system. The class has no methods and no mutable
 * state, so the only rule is that each value is the exact spelling a caller must match. Each field
 * is a compile-time constant, so javac copies its value into every class that reads it. Changing a
 * value therefore means recompiling those classes, and the fields can serve as case labels in a
 * switch on a String.
 */
package com.didi.dimina.container.bridge;

// 内部映射的 js Bridge 方法名
public class InternalJSMethod {

    /**
     * Values are exact, case-sensitive lowerCamelCase strings. For most entries the constant name
     * is just the upper-snake form of the value, but several below differ. When matching an
     * incoming string, search by value rather than by constant name.
     */
    public static final String LOAD_JS_FILE_TO_DATA_THREAD = "loadJSFileToDataThread";
    public static final String INVOKE_SERVICE_READY = "invokeServiceReady";
    public static final String INVOKE_BUSINESS_READY = "invokeBusinessReady";
    public static final String NAVIGATE_TO = "navigateTo";
    public static final String REQUEST = "request"; // 微信是 request
    /**
     * Request, download at 43, upload at 45 and socket at 57 each come as a create/operate pair of
     * separate strings, for example "createRequestTask" and "operateRequestTask". REQUEST above is
     * a third, distinct name for the same area.
     */
    public static final String CREATE_REQUEST_TASK = "createRequestTask";
    public static final String OPERATE_REQUEST_TASK = "operateRequestTask";
    /**
     * Navigation names are spread out rather than kept together: navigateTo at 10, redirectTo
     * here, navigateBack next, reLaunch at 31 and switchTab at 101.
     */
    public static final String REDIRECT_TO = "redirectTo";
    public static final String NAVIGATE_BACK = "navigateBack";
    public static final String LOAD_SUB_PACKAGE = "loadSubPackage";
    public static final String PRELOAD_SUB_PACKAGE = "preloadSubPackage";
    /**
     * The constant name repeats "LOAD", but the value begins with "switchTab" and contains "Load"
     * only once. Code that builds or compares this string must use the value as written.
     */
    public static final String LOAD_SWITCH_TAB_LOAD_JS_FILE_TO_DATA_THREAD_FINISH = "switchTabLoadJSFileToDataThreadFinish";
    public static final String REPORT_UNCAUGHT_ERROR = "reportUncaughtError";
    public static final String CUSTOM_SHARE = "customShare";
    public static final String REPORT_ANALYTICS = "reportAnalytics";
    /**
     * The annotation makes javac warn at every use of REPORT_MINI_PROGRAM outside this class. The
     * string itself is unchanged, so it still compares equal to "reportMiniProgram".
     */
    @Deprecated
    public static final String REPORT_MINI_PROGRAM = "reportMiniProgram"; // 已废弃
    /**
     * Four log levels in rising order, debug, info, warn, error, each a separate method name
     * rather than one name with a level argument.
     */
    public static final String LOG_DEBUG = "logDebug";
    public static final String LOG_INFO = "logInfo";
    public static final String LOG_WARN = "logWarn";
    public static final String LOG_ERROR = "logError";
    /**
     * Only show and hide of the whole tab bar live here; item, style, badge and red-dot names are
     * at 147-152.
     */
    public static final String SHOW_TABBAR = "showTabBar";
    public static final String HIDE_TABBAR = "hideTabBar";
    public static final String LAUNCH = "launch";
    /**
     * "reLaunch" has a capital L, while LAUNCH above is plain "launch". Being case-sensitive,
     * "relaunch" would equal neither.
     */
    public static final String RELAUNCH = "reLaunch";
    public static final String SHOW_NAVIGATION_BAR = "showNavigationBar";
    public static final String HIDE_NAVIGATION_BAR = "hideNavigationBar";
    public static final String SET_NAVIGATION_BAR_BUTTON = "setNavigationBarButton";
    public static final String SET_NAVIGATION_BAR_CLICK_LISTENER = "setNavigationBarClickListener";
    public static final String SET_NAVIGATION_BAR_COLOR = "setNavigationBarColor";
    /**
     * The value is "setNavigationTitleColor", without the "Bar" that its neighbours at 34-38
     * carry. Code that builds these names from a common prefix would miss it.
     */
    public static final String SET_NAVIGATION_TITLE_COLOR = "setNavigationTitleColor";
    public static final String SET_NAVIGATION_BAR_TITLE = "setNavigationBarTitle";
    public static final String UNLINK = "unlink";
    public static final String AUTHORIZE = "authorize";
    public static final String BUSINESS_AUTHORIZE = "businessAuthorize";
    public static final String GET_USER_INFO = "getUserInfo";
    public static final String CREATE_DOWNLOAD_TASK = "createDownloadTask";
    public static final String OPERATE_DOWNLOAD_TASK = "operateDownloadTask";
    public static final String CREATE_UPLOAD_TASK = "createUploadTask";
    public static final String OPERATE_UPLOAD_TASK = "operateUploadTask";
    /**
     * The camera values put the action first and "Camera" last, for example "takePhotoCamera" and
     * "startRecordCamera". They are therefore different strings from START_RECORD and STOP_RECORD
     * at 311-313.
     */
    public static final String CAMERA_TAKE_PHOTO = "takePhotoCamera";
    public static final String CAMERA_START_RECORD = "startRecordCamera";
    public static final String CAMERA_STOP_RECORD = "stopRecordCamera";
    public static final String CHOOSE_IMAGE = "chooseImage";
    public static final String CHOOSE_CONTACT = "chooseContact";
    public static final String SAVE_IMAGE_TO_PHOTOS_ALBUM = "saveImageToPhotosAlbum";
    public static final String GET_IMAGE_INFO = "getImageInfo";
    public static final String COMPRESS_IMAGE = "compressImage";
    public static final String UPLOAD_FILE = "uploadFile";
    public static final String DOWNLOAD_FILE = "downloadFile";
    public static final String CREATE_SOCKET_TASK = "createSocketTask";
    public static final String OPERATE_SOCKET_TASK = "operateSocketTask";
    public static final String ON_SOCKET_STATE_CHANGE = "onSocketStateChange";
    /**
     * Storage comes as five async/sync pairs across these ten lines: clear, set, getInfo, remove
     * and get. Each sync value is its async value plus the suffix "Sync", for example "getStorage"
     * and "getStorageSync".
     */
    public static final String CLEAR_STORAGE = "clearStorage";
    public static final String SET_STORAGE = "setStorage";
    public static final String GET_STORAGE_INFO = "getStorageInfo";
    public static final String REMOVE_STORAGE = "removeStorage";
    public static final String CLEAR_STORAGE_SYNC = "clearStorageSync";
    public static final String GET_STORAGE_INFO_SYNC = "getStorageInfoSync";
    public static final String GET_STORAGE = "getStorage";
    public static final String REMOVE_STORAGE_SYNC = "removeStorageSync";
    public static final String SET_STORAGE_SYNC = "setStorageSync";
    public static final String GET_STORAGE_SYNC = "getStorageSync";
    public static final String LOGIN = "login";
    public static final String LOGOUT = "logout";
    public static final String PASSPORT_LOGIN = "passportLogin";
    public static final String SET_PASSPORT_CONFIG = "setPassportConfig";
    /**
     * The four animation values share one suffix, so play, cancel, source and loop are four
     * separate method names rather than options of one method.
     */
    public static final String PLAY_ANIMATION_LOTTIE = "playAnimationLottie";
    public static final String CANCEL_ANIMATION_LOTTIE = "cancelAnimationLottie";
    public static final String SRC_LOTTIE = "srcLottie";
    public static final String SET_LOOP_LOTTIE = "setLoopLottie";
    public static final String SHOW_POPUP = "showPopup";
    public static final String HIDE_POPUP = "hidePopup";

    public static final String GET_CENTER_LOCATION = "getCenterLocation";
    public static final String MOVE_TO_LOCATION = "moveToLocation";
    public static final String TRANSLATE_MARKER = "translateMarker";
    public static final String INCLUDE_POINTS = "includePoints";
    public static final String GET_SCALE = "getScale";
    public static final String SET_CENTER_OFFSET = "setCenterOffset";

    public static final String GET_NETWORK_TYPE = "getNetworkType";
    public static final String ON_NETWORK_STATUS_CHANGE = "onNetworkStatusChange";
    public static final String OFF_NETWORK_STATUS_CHANGE = "offNetworkStatusChange";

    /**
     * The constant is plural, but the value is the singular "getSetting". Only the value matters
     * at runtime.
     */
    public static final String GET_SETTINGS = "getSetting";
    public static final String OPEN_SETTING = "openSetting";

    /**
     * "getLaunchOptionsSync" here and "getLaunchOptionSync" at 99 differ by a single "s". They are
     * two distinct strings, and each matches only its own spelling.
     */
    public static final String GET_LAUNCH_OPTIONS_SYNC = "getLaunchOptionsSync";
    public static final String GET_ENTER_OPTIONS_SYNC = "getEnterOptionsSync";

    public static final String GET_CURRENT_PAGES = "getCurrentPages";
    public static final String GET_LAUNCH_OPTION_SYNC = "getLaunchOptionSync";

    public static final String SWITCH_TAB = "switchTab";
    /**
     * EXIT_DIMINA holds "exitMiniProgram", which differs from CLOSE_DIMINA at 220, "closeDimina".
     * The two are separate names.
     */
    public static final String EXIT_DIMINA = "exitMiniProgram";

    public static final String GET_SYSTEM_INFO = "getSystemInfo";
    public static final String GET_SYSTEM_INFO_SYNC = "getSystemInfoSync";

    public static final String GET_BATTERY_INFO = "getBatteryInfo";
    public static final String GET_BATTERY_INFO_SYNC = "getBatteryInfoSync";
    public static final String MAKE_PHONE_CALL = "makePhoneCall";

    public static final String SAVE_FILE = "saveFile";
    public static final String GET_FILE_INFO = "getFileInfo";
    public static final String GET_SAVED_FILE_LIST = "getSavedFileList";
    public static final String GET_SAVED_FILE_INFO = "getSavedFileInfo";
    public static final String REMOVE_SAVED_FILE = "removeSavedFile";

    public static final String SHARE_WEIXIN_APPMSG = "shareWeixinAppmsg";
    public static final String SHARE_ALIPAY_FRIEND = "shareAlipayFriend";
    public static final String SHARE_QQ_APPMSG = "shareQqAppmsg";
    public static final String SHARE_FACEBOOK = "shareFacebook";
    public static final String SHARE_WHATSAPP="shareWhatsApp";
    public static final String SHARE_MESSAGE="shareMessage";
    public static final String SHARE_EMAIL="shareEmail";

    public static final String SHARE_TWITTER="shareTwitter";
    public static final String SHARE_SAVE_PICTURE = "shareSavePicture";

    /**
     * The value is a short form that does not follow the constant's name. Match on the literal
     * string.
     */
    public static final String IS_INSTALLED_WECHAT="isPhoneHasWX";// 判断是否安装微信

    public static final String START_WIFI = "startWifi";
    public static final String STOP_WIFI = "stopWifi";
    public static final String GET_CONNECTED_WIFI = "getConnectedWifi";
    public static final String GET_WIFI_LIST = "getWifiList";

    public static final String GET_ACCOUNT_INFO_SYNC = "getAccountInfoSync";

    public static final String GET_LOCATION = "getLocation";
    public static final String OPEN_LOCATION = "openLocation";
    public static final String ON_LOCATION_CHANGE = "onLocationChange";
    public static final String OFF_LOCATION_CHANGE = "offLocationChange";
    public static final String START_LOCATION_UPDATE = "startLocationUpdate";
    public static final String STOP_LOCATION_UPDATE = "stopLocationUpdate";

    public static final String SAVE_SNAPSHOT = "saveSnapshot";
    public static final String HIDE_SNAPSHOT = "hideSnapshot";

    /**
     * Together with 28-29, these lines cover the tab bar. Badge and red dot each get a show or set
     * name and a remove or hide name.
     */
    public static final String SET_TAB_BAR_ITEM = "setTabBarItem";
    public static final String SET_TAB_BAR_STYLE = "setTabBarStyle";
    public static final String SET_TAB_BAR_BADGE = "setTabBarBadge";
    public static final String REMOVE_TAB_BAR_BADGE = "removeTabBarBadge";
    public static final String SHOW_TAB_BAR_RED_DOT = "showTabBarRedDot";
    public static final String HIDE_TAB_BAR_RED_DOT = "hideTabBarRedDot";

    /**
     * Pull-down refresh has two switches, enable/disable and start/stop, as four separate names.
     */
    public static final String ENABLE_PULL_DOWN_REFRESH = "enablePullDownRefresh";
    public static final String DISABLE_PULL_DOWN_REFRESH = "disablePullDownRefresh";
    public static final String START_PULL_DOWN_REFRESH = "startPullDownRefresh";
    public static final String STOP_PULL_DOWN_REFRESH = "stopPullDownRefresh";

    public static final String SET_SCREEN_BRIGHTNESS = "setScreenBrightness";
    public static final String GET_SCREEN_BRIGHTNESS = "getScreenBrightness";
    public static final String GET_SDK_REPORT_POINT = "getSdkReportPoint";
    public static final String SET_KEEP_SCREEN_ON = "setKeepScreenOn";

    /**
     * Every value from here to 207 ends in "Canvas", except 174-175, which carry the
     * alert-before-unload names without that suffix.
     */
    public static final String TRANSLATE_CANVAS = "translateCanvas";
    public static final String ROTATE_CANVAS = "rotateCanvas";
    public static final String RESTORE_CANVAS = "restoreCanvas";
    public static final String TRANSFORM_CANVAS = "transformCanvas";
    public static final String SCALE_CANVAS = "scaleCanvas";
    public static final String SHADOW_OFFSET_X_CANVAS = "shadowOffsetXCanvas";
    public static final String CLOSE_PATH_CANVAS = "closePathCanvas";
    public static final String SHADOW_OFFSET_Y_CANVAS = "shadowOffsetYCanvas";
    public static final String QUADRATIC_CURVE_TO_CANVAS = "quadraticCurveToCanvas";
    public static final String BEZIER_CURVE_TO_CANVAS = "bezierCurveToCanvas";
    public static final String DISABLE_ALERT_BEFORE_UNLOAD = "disableAlertBeforeUnload";
    public static final String ENABLE_ALERT_BEFORE_UNLOAD = "enableAlertBeforeUnload";
    public static final String BEGIN_PATH_CANVAS = "beginPathCanvas";
    public static final String ARC_CANVAS = "arcCanvas";
    public static final String CLIP_CANVAS = "clipCanvas";
    public static final String DRAW_IMAGE_CANVAS = "drawImageCanvas";
    public static final String SHADOW_COLOR_CANVAS = "shadowColorCanvas";
    public static final String WIDTH_CANVAS = "widthCanvas";
    public static final String MOVE_TO_CANVAS = "moveToCanvas";
    public static final String TEXT_ALIGN_CANVAS = "textAlignCanvas";
    public static final String LINE_WIDTH_CANVAS = "lineWidthCanvas";
    public static final String LINE_CAP_CANVAS = "lineCapCanvas";
    public static final String SHADOW_BLUR_CANVAS = "shadowBlurCanvas";
    public static final String MITER_LIMIT_CANVAS = "miterLimitCanvas";
    public static final String FONT_CANVAS = "fontCanvas";
    public static final String STROKE_RECT_CANVAS = "strokeRectCanvas";
    public static final String STROKE_CANVAS = "strokeCanvas";
    public static final String CLEAR_RECT_CANVAS = "clearRectCanvas";
    public static final String SAVE_CANVAS = "saveCanvas";
    public static final String FILL_RECT_CANVAS = "fillRectCanvas";
    public static final String LINE_TO_CANVAS = "lineToCanvas";
    public static final String STROKE_TEXT_CANVAS = "strokeTextCanvas";
    public static final String GET_CONTEXT_CANVAS = "getContextCanvas";
    public static final String FILL_STYLE_CANVAS = "fillStyleCanvas";
    public static final String LINE_JOIN_CANVAS = "lineJoinCanvas";
    public static final String FILL_CANVAS = "fillCanvas";
    public static final String RECT_CANVAS = "rectCanvas";
    /**
     * The constant name omits "In", but the value is "isPointInPathCanvas".
     */
    public static final String IS_POINT_PATH_CANVAS = "isPointInPathCanvas";
    public static final String FILL_TEXT_CANVAS = "fillTextCanvas";
    public static final String STROKE_STYLE_CANVAS = "strokeStyleCanvas";
    public static final String TO_DATA_URL_CANVAS = "toDataURLCanvas";
    public static final String HEIGHT_CANVAS = "heightCanvas";
    public static final String DESTROY_CANVAS = "destroyCanvas";
    public static final String SET_TRANSFORM_CANVAS = "setTransformCanvas";
    /**
     * Capsule button and menu button names follow the canvas block and do not share its suffix.
     */
    public static final String HIDE_CAPSULE_BUTTON = "hideCapsuleButton";
    public static final String SHOW_CAPSULE_BUTTON = "showCapsuleButton";
    public static final String GET_MENU_BUTTON_BOUNDING_CLIENT_RECT = "getMenuButtonBoundingClientRect";

    /**
     * Action sheet, loading, toast, modal and picker names. Loading and toast each have a matching
     * hide name; modal, action sheet and picker do not.
     */
    public static final String SHOW_ACTION_SHEET = "showActionSheet";
    public static final String SHOW_LOADING = "showLoading";
    public static final String HIDE_LOADING = "hideLoading";
    public static final String SHOW_TOAST = "showToast";
    public static final String HIDE_TOAST = "hideToast";
    public static final String SHOW_MODAL = "showModal";
    public static final String SHOW_PICKER_VIEW = "showPickerView";

    public static final String CLOSE_DIMINA = "closeDimina";
    public static final String NAVIGATE_TO_DIMINA = "navigateToDimina";
    public static final String NAVIGATE_TO_MINI_PROGRAM = "navigateToMiniProgram";

    public static final String VIBRATE_LONG = "vibrateLong";
    public static final String VIBRATE_SHORT = "vibrateShort";

    public static final String SHARE_QZONE = "shareQzone";
    public static final String SHARE_WEIXIN_TIMELINE = "shareWeixinTimeline";
    public static final String SHARE_SINA_WEIBO = "shareSinaWeibo";

    public static final String HIDE_SHARE_ENTRANCE = "hideShareEntrance";
    public static final String SHOW_SHARE_ENTRANCE = "showShareEntrance";

    public static final String GET_CLIPBOARD_DATA = "getClipboardData";
    public static final String SET_CLIPBOARD_DATA = "setClipboardData";

    public static final String SHARE_ALIPAY_LIFE = "shareAlipayLife";
    /**
     * The audio values are prefixed "audioInstance", and the update name is
     * "updateAudioInstanceState". The constant names PLAY_AUDIO, STOP_AUDIO and UPDATE_AUDIO_STATE
     * do not show this.
     */
    public static final String PLAY_AUDIO = "audioInstancePlay";
    public static final String STOP_AUDIO = "audioInstanceStop";
    public static final String UPDATE_AUDIO_STATE = "updateAudioInstanceState";

    public static final String APPLY_UPDATE = "applyUpdate"; // 执行小程序更新
    public static final String ON_CHECK_FOR_UPDATE = "onCheckForUpdate";

    // 蓝牙相关
    public static final String OPEN_BLUETOOTH_ADAPTER = "openBluetoothAdapter";
    /**
     * Bluetooth adapter names: open at 246, close here, and state queries and discovery start/stop
     * below. The on/off listener pairs are at 256-257 and 260-261.
     */
    public static final String CLOSE_BLUETOOTH_ADAPTER = "closeBluetoothAdapter";
    public static final String MAKE_BLUETOOTH_PAIR="makeBluetoothPair";//配对蓝牙

    public static final String GET_BLUETOOTH_DEVICES = "getBluetoothDevices";
    public static final String GET_CONNECTED_BLUETOOTH_DEVICES = "getConnectedBluetoothDevices";
    public static final String GET_BLUETOOTH_ADAPTER_STATE = "getBluetoothAdapterState";
    /**
     * Acronyms stay upper-case in the value, so "getBLEDeviceRSSI" is not equal to
     * "getBleDeviceRssi". The same holds for every BLE value at 264-275.
     */
    public static final String GET_BLE_DEVICE_RSSI = "getBLEDeviceRSSI";
    public static final String START_BLUETOOTH_DEVICES_DISCOVERY = "startBluetoothDevicesDiscovery";
    public static final String STOP_BLUETOOTH_DEVICES_DISCOVERY = "stopBluetoothDevicesDiscovery";
    public static final String ON_BLUETOOTH_DEVICE_FOUND = "onBluetoothDeviceFound";
    public static final String OFF_BLUETOOTH_DEVICE_FOUND = "offBluetoothDeviceFound";


    public static final String ON_BLUETOOTH_ADAPTER_STATE_CHANGE = "onBluetoothAdapterStateChange";
    public static final String OFF_BLUETOOTH_ADAPTER_STATE_CHANGE = "offBluetoothAdapterStateChange";

    // BLE 相关
    public static final String CREATE_BLE_CONNECTION = "createBLEConnection";
    public static final String CLOSE_BLE_CONNECTION = "closeBLEConnection";
    public static final String GET_BLE_DEVICE_SERVICES = "getBLEDeviceServices";
    public static final String GET_BLE_DEVICE_CHARACTERISTICS = "getBLEDeviceCharacteristics";
    public static final String NOTIFY_BLE_CHARACTERISTIC_VALUE_CHANGE = "notifyBLECharacteristicValueChange";
    public static final String ON_BLE_CHARACTERISTIC_VALUE_CHANGE = "onBLECharacteristicValueChange";
    public static final String ON_BLE_CONNECTION_STATE_CHANGE = "onBLEConnectionStateChange";
    public static final String WRITE_BLE_CHARACTERISTIC_VALUE = "writeBLECharacteristicValue";
    public static final String READ_BLE_CHARACTERISTIC_VALUE = "readBLECharacteristicValue";
    public static final String OFF_BLE_CHARACTERISTIC_VALUE_CHANGE = "offBLECharacteristicValueChange";
    public static final String OFF_BLE_CONNECTION_STATE_CHANGE = "offBLEConnectionStateChange";
    /**
     * The constant name joins BLE and MTU without a separator, and the value is "setBLEMTU".
     */
    public static final String SET_BLEMTU = "setBLEMTU";

    public static final String PREVIEW_IMAGE = "previewImage";
    public static final String SCAN_CODE = "scanCode";

    public static final String REQUEST_PAYMENT = "requestPayment"; //支付下单
    /**
     * The value "closePayment" does not carry the "request" of its constant name. The same holds
     * for "closePrePayment" at 283.
     */
    public static final String REQUEST_CLOSE_PAYMENT = "closePayment"; //关闭支付
    public static final String REQUEST_PRE_PAYMENT = "requestPrePayment"; //订单前置信息
    public static final String REQUEST_CLOSE_PRE_PAYMENT = "closePrePayment";//关闭订单前置信息

    /**
     * The video values do not contain the "VIDEO_" part of the constant names, for example
     * "chooseVideo" and "chooseMedia". Match on the value.
     */
    public static final String VIDEO_CHOOSE_VIDEO = "chooseVideo"; //选择视频
    public static final String VIDEO_CHOOSE_MEDIA = "chooseMedia"; //选择媒体资源
    public static final String VIDEO_SAVE_TO_PHOTOS_ALBUM = "saveVideoToPhotosAlbum"; //保存视频到相册
    public static final String VIDEO_GET_VIDEO_INFO = "getVideoInfo"; //获取视频信息
    public static final String VIDEO_COMPRESS = "compressVideo"; //视频压缩

    public static final String GET_JS_MODULE_LAZY_PARAMETER = "getJSModuleLazyParameter"; //JS懒加载参数

    public static final String SET_BACKGROUND_FETCH_TOKEN = "setBackgroundFetchToken";
    public static final String GET_BACKGROUND_FETCH_DATA = "getBackgroundFetchData";

    public static final String TRACE = "trace";
    public static final String TRACE_RAVEN = "traceRaven";

    public static final String CHECK_BRIDGE_EXIST = "checkBridgeExist";  // 用于检查基础库中是否存在某个 Bridge 方法
    public static final String DATA_FROM_APOLLO = "dataFromApollo";
    public static final String ENABLE_APOLLO = "enableApollo";
    public static final String FIRST_LAUNCH_DURATION = "firstLaunchDuration";
    /**
     * File system names come as two async/sync pairs, write at 303-305 and read at 307-309. Each
     * sync value is its async value plus "Sync".
     */
    public static final String FILE_SYSTEM_WRITE_FILE_SYNC = "fileSystemWriteFileSync";

    public static final String FILE_SYSTEM_WRITE_FILE = "fileSystemWriteFile";

    public static final String FILE_SYSTEM_READ_FILE_SYNC = "fileSystemReadFileSync";

    public static final String FILE_SYSTEM_READ_FILE = "fileSystemReadFile";

    /**
     * "stopRecord" and "startRecord" are plain, distinct from the camera's "startRecordCamera" and
     * "stopRecordCamera" at 48-49.
     */
    public static final String STOP_RECORD = "stopRecord";

    public static final String START_RECORD = "startRecord";

    /**
     * Like every field here, this is a compile-time constant. A new name added to this list must
     * be recompiled into each class that reads it before that class sees it.
     */
    public static final String ADD_PHONE_CONTACT = "addPhoneContact";
}
