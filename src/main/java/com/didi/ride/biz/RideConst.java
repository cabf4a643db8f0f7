/*
 * Gathers the ride module's shared constants into nested holders: storage and bundle keys, deep
 * links, payment and unlock result codes, view, entrance and return-type codes, timeouts and
 * polling intervals. Apart from the LOOP_TIMES array and the TaskSource.getSource method, every
 * member is a compile-time constant, which Java inlines into the classes that use it, so a changed
 * value takes effect only where those classes are recompiled. getSource is the only logic, and it
 * reads AppUtil.isDidiTabApp() at call time to choose between two sets of source codes. Several
 * holders repeat the same literal under different names, such as the product strings in BizType,
 * ID and ProductLine, so editing one literal leaves its twin in another holder unchanged.
 */
package com.didi.ride.biz;

import com.didi.ride.util.AppUtil;

public class RideConst {

    public static final String RIDE = "ride";

    public static class EVENT {

    }

    /**
     * Each key here is written out as a full literal rather than built from KEY_PREFIX, so editing
     * the prefix leaves the existing keys as they are.
     */
    public static class Store {

        /**
         * 存储时 key 的前缀
         */
        public static final String KEY_PREFIX = "ride_key_";

        public static final String KEY_SHOW_NFC_BUBBLE_TIPS = "ride_key_show_nfc_bubble_tips";

        public static final String KEY_NFC_GUIDE_URL = "ride_key_nfc_guide_url";

        /**
         * 记录nfc引导页展示频次
         */
        public static final String KEY_NFC_GUIDE_SHOW_COUNT = "ride_key_nfc_guide_show_count";

        /**
         * 开锁面板的配置项
         */
        public static final String KEY_UNLOCK_PANEL_CONFIG = "key_unlock_panel_config";

        public static final String KEY_CITY_CONFIG_HISTORY = "ride_key_city_config_history";

        public static final String KEY_POWOFF_REGION_NOTICE = "key_powoff_region_notice";

    }

    public interface Channel {
        String DIDI = "didi_activity";
        String QING_JU = "hmapp";
    }

    /**
     * Each message text pairs with the PayCode member of the same name; the texts are user-facing
     * Chinese strings, not tags.
     */
    public interface PayMessage {
        /**
         * 支付取消
         */
        String CANCEL = "支付取消";
        String SUCCESS = "支付成功";
        String FAIL = "支付失败";
    }

    /**
     * Codes run from 1 to 3, and no member uses 0.
     */
    public interface PayCode {
        /**
         * 支付成功
         */
        int SUCCESS = 1;
        /**
         * 支付取消
         */
        int CANCEL = 2;
        /**
         * 支付失败
         */
        int FAIL = 3;
    }

    /**
     * Negative sentinel values, kept distinct from each other: NULL is -1 and NONE_ORDER is -2.
     */
    public static class Code {
        public static final int NULL = -1;
        public static final int NONE_ORDER = -2;
    }

    /**
     * Values are fixed codes, not positions in a list: 1, 2, 4 to 8, 11, 12 and 51 are taken, so a
     * new style needs a number not already used here.
     */
    public interface ViewStyle {
        int OLD_COMMON = 1;
        int TITLE_LIST = 2;
        int NEW_REFACTOR = 4;
        int UNLOCK_FAIL = 5;
        int UNLOCK_FAIL_TIPS = 6;
        int DIALOG = 7;
        int FEE_LIST = 8;
        int COUNTDOWN = 51;
        /**
         * 全屏规则提示单页,均通过
         */
        int FULL_SCREEN_ALL_PASS = 11;
        /**
         * 全屏规则提示单页，存在未通过
         */
        int FULL_SCREEN_NOT_PASS = 12;
    }

    public interface DisplayColor {
        // 蓝色
        int BLUE = 1;
        // 橙色
        int ORANGE = 2;
    }


    /**
     * Per the member docs, a larger number means a higher priority; the steps of 5 leave room for
     * levels in between.
     */
    public interface NfcTagListenerPriority {
        /**
         * 业务外, 最低优先级
         */
        int OUT_RIDE_BIZ = 0;
        /**
         * 在行程业务下
         */
        int IN_RIDE_BIZ = 5;
        /**
         * nfc扫码页面, 最高优先级
         */
        int NFC_SCAN_PAGE = 10;
    }

    public interface ComponentType {

        String TYPE_NFC_ICON = "nfc_icon";

    }

    /**
     * 页面类型
     */
    public interface PageType {
        int NFC_GUIDE = 1;
    }

    /**
     * ProductLine, BizType and ID reuse the same literals: "bike" and "ebike" here equal
     * BizType.BIKE and E_BIKE and ID.BIZ_ID_RIDE and BIZ_ID_EBIKE, so a string that matches one
     * holder also matches the others.
     */
    public interface ProductLine {
        String BIKE = "bike";
        String EBIKE = "ebike";
    }

    public static class BizType {
        public static final String BIKE = "bike";
        public static final String E_BIKE = "ebike";
        /**
         * APP_BIKE holds "ofo", the same string as ID.BIZ_ID_BIKE.
         */
        public static final String APP_BIKE = "ofo";
    }

    /**
     * HTW and BH carry the same numbers, 1 and 2, as BizId.BIZ_ID_HT and BIZ_ID_BH.
     */
    public static class ReqBizType {
        public static final int HTW = 1;
        public static final int BH = 2;
    }

    /**
     * Every link here begins with the SCHEME_ONE_TRAVEL scheme, and the bookVehicle and
     * searchParkingSpot links extend the GO_HOME path, so a startsWith check against GO_HOME is
     * also true for those three.
     */
    public static class Url {

        public static final String SCHEME_ONE_TRAVEL = "OneTravel";

        public static final String GO_HOME = "OneTravel://bike/entrance";

        public static final String BOOK_VEHICLE_E_BIKE = "OneTravel://bike/entrance/bookVehicle/ebike";

        public static final String SEARCH_PARKING_SPOT_BIKE = "OneTravel://bike/entrance/searchParkingSpot/bike";

        public static final String SEARCH_PARKING_SPOT_E_BIKE = "OneTravel://bike/entrance/searchParkingSpot/ebike";

        public static final String VIEW_NEAREST_PARKING_SPOT = "OneTravel://bike/viewNearestParkingSpot";

        public static final String GO_CERT_PAGE = "OneTravel://bike/cert";

        public static final String FEE_DETAIL = "OneTravel://bike/feeDetail";

        public static final String RETURN_BIKE = "OneTravel://bike/returnBike";
    }

    public static class TaskSource {

        public static final int SCENE_UNLOCK = 1;

        public static final int SCENE_RIDING = 2;

        public static final String KEY_SOURCE = "source";

        /**
         * These are two parallel code sets, one per app variant, each with an unlock entry and a
         * riding entry; because they are private, code outside this class reaches them only
         * through getSource.
         */
        private static final String RIDING_DIDI = "030202";
        private static final String READY_UNLOCK_DIDI = "030201";
        private static final String RIDING_QJ = "040202";
        private static final String READY_UNLOCK_QJ = "040201";

        /**
         * Reads AppUtil.isDidiTabApp() on every call instead of caching it. SCENE_UNLOCK returns
         * READY_UNLOCK_DIDI when that call is true and READY_UNLOCK_QJ otherwise, and SCENE_RIDING
         * likewise returns RIDING_DIDI or RIDING_QJ. Any other scene, such as 0 or 3, passes both
         * checks and returns the initial empty string, so the result is never null.
         */
        public static String getSource(int scene) {
            boolean isDidi = AppUtil.isDidiTabApp();
            String source = "";
            if (scene == SCENE_UNLOCK) {
                source = isDidi ? READY_UNLOCK_DIDI : READY_UNLOCK_QJ;
            } else if (scene == SCENE_RIDING) {
                source = isDidi ? RIDING_DIDI : RIDING_QJ;
            }
            return source;
        }
    }

    public interface Action {
        String SWITCH_CONTEXT = "com.garmetro.action.SWITCH_CONTEXT";
    }

    /**
     * 标识入口的相关常量
     */
    public interface BizEntrance {
        /**
         * These entrance identifiers use a different scheme from the links in Url, each with a
         * bike path and an ebike path.
         */
        String BIZ_RIDE = "OneReceiver://bike/entrance";
        String BIZ_EBIKE = "OneReceiver://ebike/entrance";
    }

    /**
     * Codes 0 to 7 are each used exactly once but are declared out of order, so find a value by
     * its name and not by its place in the list.
     */
    public static class FromType {
        public static final int OTHER = 0;
        /*
            从历史订单进入
         */
        public static final int HISTORY_ORDER = 3;
        // 骑行中
        public static final int RIDING = 7;
        public static final int HOME_RECOVERY = 1;
        public static final int HOME_ORDER_TIPS = 2;
        public static final int UNLOCK = 6;
        public static final int SCAN_INTERRUPT = 4;
        public static final int SCAN = 5;
    }

    public interface OSim {
        /**
         * The two literals are joined at compile time, so NODE_URL stays a compile-time constant
         * even though it is written over two lines.
         */
        String NODE_URL = "https://osim.example/zuul/zhihui-env/api/v1/" +
                "sims/envs/htw/osim/findAll";
        /**
         * 产品线缩写
         */
        String PRODUCT_NAME = "htw";
        /**
         * 在用环境
         */
        String ENV_NUM = "1";
        /**
         * 染色标识
         */
        String COLOR_METHOD = "z";
    }

    public static class BizId {
        public static final int BIZ_ID_HT = 1;
        public static final int BIZ_ID_BH = 2;
        // ofo
        public static final int BIZ_ID_OFO = 3;
    }


    /**
     * BIZ_ID_RIDE holds "bike" and BIZ_ID_BIKE holds "ofo", so the member name and the stored
     * string do not line up; compare against the values.
     */
    public static class ID {
        public static final String BIZ_ID_RIDE = "bike";
        public static final String BIZ_ID_EBIKE = "ebike";
        public static final String BIZ_ID_BIKE = "ofo";
    }


    /**
     * Key strings for bundle extras. All of them share one namespace, so two constants with the
     * same string refer to the same entry.
     */
    public static class BUNDLE_KEY {

        public static final String CURRENT_BIZ = "key_current_biz";
        public static final String BIZ_TYPE = "key_biz_type";
        public static final String FORM_TO_HOME_KEY = "bike_form_to_home_key";
        public static final String BT_UNLOCK_KEY = "bike_bt_unlock_key";
        public static final String KEY_PRE_RIDE_CERT_ARGUMENTS = "pre_ride_cert_arguments";
        public static final String KEY_PRE_RIDE_CERT_RESULT = "pre_ride_cert_result";

        public static final String KEY_RIDE_CARDS_DATA = "key_ride_cards_data";
        public static final String KEY_RIDE_TASKS_DATA = "key_ride_tasks_data";
        public static final String KEY_RIDE_CARDS_TASK_DATA_TRACE = "key_ride_cards_task_data_trace";
        public static final String KEY_RIDE_CARDS_REQ_DATA = "key_ride_cards_req_data";
        public static final String KEY_KEEP_PREVIOUS = "key_keep_previous";

        public static final String KEY_CLEAR_TOP = "key_clear_top";
        public static final String KEY_LOCK_FAILED_CONTENT = "key_lock_failed_content";
        public static final String KEY_TITLE = "key_title";
        public static final String KEY_ENTRANCE = "entrance";
        public static final String KEY_INTERCEPT_DATA = "key_intercept_window";
        public static final String KEY_NOTIFY_DATA = "key_notify_window";
        public static final String KEY_EDUCATION_DATA = "key_education_window";
        public static final String KEY_POPUP_WINDOW_STYLE = "key_popup_window_style";

        public static final String KEY_LOCAL_INTERCEPT_TYPE = "key_local_intercept_type";

        public static final String KEY_LOCK_MODEL = "key_lock_model";
        // unlock start time
        public static final String KEY_UNLOCK_START_TIME = "key_unlock_start_time";
        public static final String KEY_STUDY_CONTENT = "key_study_content";
        public static final String KEY_COMPANY_INFO = "key_company_info";

        /**
         * 支付参数
         */
        public static final String PAY_PARAM = "pay_param";

        /**
         * 页面来源
         */
        public static final String KEY_FROM = "key_from";
        public static final String KEY_FROM_PAGE_ID = "key_from_page_id";
        public static final String KEY_FROM_TYPE = "key_from_type";
        public static final String KEY_PAGE_TYPE = "key_page_type";
        public static final String KEY_VEHICLE_ID = "key_vehicle_id";
        public static final String PUSH_KEY_URI = "uri";
        //push 跳转页面
        public static final String PUSH_KEY_TARGET_PAGE = "target_page";

        /**
         * The same scheme string as Url.SCHEME_ONE_TRAVEL, in its original casing and in all
         * lowercase.
         */
        public static final String ONE_TRAVEL = "OneTravel";
        public static final String ONE_TRAVEL_LOWERCASE = "onetravel";

        public static final String KEY_LOCK_TYPE = "key_lock_type";

        /**
         * Holds the same string as BIZ_TYPE above, so a value stored under either constant is read
         * back under the other.
         */
        public static final String KEY_BIZ_TYPE = "key_biz_type";

        public static final String KEY_NOTIFY_TYPE = "key_notify_type";

        public static final String KEY_READY_RETURN_RESULT = "key_ready_return_result";

        public static final String KEY_IS_FROM_SEARCH_GUIDE = "key_is_from_search_guide";
        public static final String KEY_BOOK_FROM = "key_book_from";
        /**
         * 跳转地址
         */
        public static final String KEY_URL = "key_url";

        public static final String PRE_CONNECT = "pre_connect";

        /**
         * Unlike the rest of this holder, these two are int values, not key names.
         */
        public static final int FROM_END = 1;
        public static final int FROM_WAIT_RSP = 2;

        public static final String KEY_UNLOCKING_SNDATA = "key_unlocking_sn_data";
        // 开锁超时
        public static final String KEY_UNLOCKING_TIMEOUT = "key_unlocking_timeout";
        public static final String KEY_FENCE_TYPE = "key_fence_type";
    }

    /**
     * BH is 1001 here, while ReqBizType.BH and BizId.BIZ_ID_BH are 2, so the same short name
     * stands for different numbers in different holders.
     */
    public static class LOCK_TYPE {
        public static final int BH = 1001;
    }

    public static class DiDiPay {
        /**
         * Each medium and each channel id comes in a bike variant and an ebike variant, and the
         * medium strings equal ProductLine.BIKE and EBIKE.
         */
        public static final String UTM_SOURCE = "didiApp";
        public static final String UTM_MEDIUM_BIKE = "bike";
        public static final String UTM_MEDIUM_EBIKE = "ebike";
        /**
         * 单车收银台接入渠道
         */
        public static final String CHANNEL_ID_BIKE = "YOUR_BIKE_CHANNEL_ID";
        public static final String CHANNEL_ID_EBIKE = "YOUR_EBIKE_CHANNEL_ID";
    }

    /**
     * Key strings for user identity, certification, ban and confirmation fields; all but
     * KEY_OVER_SEA_USER begin with the same "ride_key_" lead as Store.KEY_PREFIX.
     */
    public static class NET {
        /**
         * 身份证号
         */
        public static final String KEY_ID_NUMBER = "ride_key_id_num";
        /**
         * 用户姓名
         */
        public static final String KEY_ID_NAME = "ride_key_id_name";
        /**
         * 认证结果
         */
        public static final String KEY_CERT_STATUS = "ride_key_cert_status";
        public static final String KEY_CERT_FAIL_REASON = "ride_key_cert_FAIL_RAESON";
        public static final String KEY_BAN_STATUS = "ride_key_ban_status";
        public static final String KEY_BAN_NOTES = "ride_key_ban_notes";
        public static final String KEY_OVER_SEA_USER = "ride_over_sea_user";
        /**
         * 信息签名
         */
        public static final String KEY_ID_INFO_SIGN = "ride_key_id_info_sign";

        public static final String KEY_USER_CONFIRMATION_ACCEPTED = "ride_key_user_confirmation_accepted";
        public static final String KEY_USER_CONFIRMATION_URL = "ride_key_user_confirmation_url";
    }

    /**
     * 单车类型
     */
    public static class BikeType {
        /**
         * The numbering follows the values, not the order of declaration: BLUE is declared first
         * but holds 2, and the four types together take 1 to 4.
         */
        public static final int BLUE = 2;
        /**
         * ofo
         */
        public static final int OFO = 3;
        /**
         * 青桔单车
         */
        public static final int QING_JU = 1;
        /**
         * 青桔电单车
         */
        public static final int QING_JU_E_BIKE = 4;
    }

    public interface DeviceResult {
        /**
         * 表示当前设备可用
         */
        int SUCCESS = 1;
    }

    /**
     * HELMET and BICYCLE_LOCK are 1 and 2, while TEMP_UNLOCK_LOCK jumps to 21.
     */
    public interface DeviceType {
        /**
         * 安全帽
         */
        int HELMET = 1;
        /**
         * 车锁
         */
        int BICYCLE_LOCK = 2;

        /**
         * 临停锁
         */
        int TEMP_UNLOCK_LOCK = 21;
    }

    public interface CmdType {
        /**
         * 检查车上是否有安全帽
         */
        int VEHICLE_WITH_HELMET = 1;
    }

    public interface Operation {
        /**
         * 首次
         */
        int TYPE_START = 0;
        /**
         * 再次
         */
        int TYPE_AGAIN = 1;
    }

    /**
     * 锁蓝牙指令结果，失败、开始、成功
     */
    public interface CmdResult {
        /**
         * 失败
         */
        int FAILURE = 2;
        /**
         * 开始
         */
        int START = 0;
        /**
         * 成功
         */
        int SUCCESS = 1;
    }

    public interface ErrorCode {
        /**
         * 当前锁在临停锁状态
         */
        int IN_TEMP_LOCK_STATUS = 700019;
    }

    /**
     * Codes 0 to 3, one for each kind of identifier the member names give.
     */
    public interface DeviceAliasType {
        int DEVICE_ID = 0;
        int VEHICLE_ID = 1;
        int LOCK_ID = 2;
        int BLUETOOTH_SN = 3;
    }

    /**
     * Failure reasons given as short camel-case tags rather than user text, one for each step from
     * token fetch through scan, connect, notify and command execution, plus catch-alls.
     */
    public interface FailReason {
        /**
         * 获取token失败
         */
        String GET_TOKEN_FAIL = "getTokenFail";
        /**
         * 搜索失败
         */
        String SCAN_FAIL = "scanFail";
        /**
         * 连接失败
         */
        String CONNECT_FAIL = "connectFail";
        /**
         * 通知失败
         */
        String NOTIFY_FAIL = "notifyFail";
        /**
         * 开锁指令无响应
         */
        String NO_RESPONSE = "noResponse";
        /**
         * 指令执行结果失败，非发送失败，是指令本身执行失败
         */
        String COMMAND_FAIL = "commandFail";
        /**
         * 蓝牙未打开
         */
        String BLUETOOTH_NOT_OPEN = "bluetoothNotOpen";
        /**
         * 未知错误
         */
        String UNKOWN = "unknow";
    }

    /**
     * 报修入口
     */
    public interface RepairEntrance {
        /**
         * 其他
         */
        int OTHER = 0;
        /**
         * 开锁中
         */
        int UNLOCKING = 1;
        /**
         * 解锁成功
         */
        int UNLOCK_SUCCESS = 2;
        /**
         * 订单服务中
         */
        int ON_SERVICE = 3;
        /**
         * 结束服务
         */
        int END_SERVICE = 4;
        /**
         * 解锁失败
         */
        int UNLOCK_FAIL = 5;
        /**
         * 首页
         */
        int HOME = 6;
        /**
         * 预约
         */
        int BOOKING = 7;
    }

    /**
     * Repair categories are string tags, unlike RepairEntrance, which uses ints.
     */
    public interface RepairType {
        /**
         * 车辆故障
         */
        String BROKEN = "broken";
        /**
         * 停放区外
         */
        String PARK_OUT = "parkOut";
        /**
         * 私锁
         */
        String PRIVATE_LOCK = "privateLock";
    }

    /**
     * 线上问题反馈 来源
     */
    public interface ServiceSource {
        String APP_HMCK_XCZ = "app_hmck_xcz";
        String APP_HTCK_CHAT = "app_htck_chat";
        String APP_HMCK_DC_XCZ_CHAT = "app_hmck_dc_xcz_chat";
        String APP_DDCCK_XCZ = "app_ddcck_xcz";
    }

    /**
     * 计费规则入口
     */
    public interface FeeRulesEntrance {
        // 侧边栏
        int SIDEBAR = 1;
        /**
         * ON_SERVICE is 2 here but 1 in FeeDetailEntrance, so an entrance code has to be read
         * against the holder it came from.
         */
        int ON_SERVICE = 2;
        // 预约行程
        int BOOK = 3;
        // 教育拦截
        int EDUCATION_INTERCEPT = 4;
        //附近车辆信息
        int NEARBY_VEHICLE = 5;
    }

    /**
     * api 等级
     */
    public interface Build {
        interface VERSION_CODES {

            /**
             * Has the same name and value, 31, as the platform's android.os.Build.VERSION_CODES.S.
             */
            int S = 31;
        }
    }

    /**
     * 费用详情接入方
     */
    public interface FeeDetailEntrance {
        int ON_SERVICE = 1;
        // 结束服务
        int END_SERVICE = 2;
        // 预约行程进入
        int BOOKING = 4;
        // 临时锁定
        int TEMP_LOCK = 5;
    }

    /**
     * 没开蓝牙、定位服务、定位权限情况
     */
    public interface NotOpenType {
        // 蓝牙没开
        int BLUETOOTH = 1;
        // 定位服务没开
        int LOCATION_SERVICE = 2;
        // 定位权限
        int LOCATION_PERMISSION = 3;
    }

    /**
     * 单车还车类型
     */
    public interface BikeReturnType {
        /**
         * 默认类型
         */
        int DEFAULT_RETURN_TYPE = 0;
        /**
         * Return types run 0 to 6 and each value is used once. EBikeReturnType keeps its own
         * numbering, so the same int can mean a different case: 2 is OUT_PARK_POINT here but
         * IN_OPER_AREA for e-bikes.
         */
        int IN_PARK_POINT = 1;
        int OUT_PARK_POINT = 2;
        int OUT_OPERATION_AREA = 3;
        int IN_FORBIDDEN_AREA = 4;
        int OUT_FORBIDDEN_AREA = 5;
        int IN_OPERATION_AREA = 6;

    }

    /**
     * 电单车还车类型
     */
    public interface EBikeReturnType {
        int IN_PARK_SPOT = 1;
        int IN_OPER_AREA = 2;
        int OUT_OPER_AREA = 3;
    }

    public interface Scenario {
        //超重引导授权
        int OVER_WEIGHT_AUTHORIZATION = 1;
        //超重免授权
        int OVER_WEIGHT_EXEMPTION = 2;
        // 头盔异常免除
        int HELMET_EXCEPTION_EXEMPTION = 3;
    }

    public interface ParkingSpotReturnScene {
        /**
         * 头盔还车
         */
        int HELMET_VEHICLE_RETURN = 10;

    }

    /**
     * 停车点资源类型
     */
    public interface FenceType {
        /**
         * 单车停车点
         */
        int BIKE_PARKING = 102;
        /**
         * 电单车停车点
         */
        int EBIKE_PARKING = 202;
    }

    /**
     * 时间常量
     */
    public static final long TIMEOUT_3S = 3 * 1000L; // 3s
    /**
     * TIMEOUT_LOOP is derived from this value, 2 × 15000 = 30000 ms, so changing TIMEOUT_15S also
     * changes it. The six LOOP_TIMES intervals add up to 1 + 2 + 2 + 2 + 2 + 4 = 13 s, which is
     * less than that loop timeout.
     */
    public static final long TIMEOUT_15S = 15 * 1000L; // 15s
    public static final long TIMEOUT_LOOP = 2 * TIMEOUT_15S; // 30s
    /**
     * 循环调用接口策略，间隔时间
     */
    public static final long[] LOOP_TIMES = {
        1 * 1000L,//1s
        2 * 1000L,//2s
        2 * 1000L,//2s
        2 * 1000L,//2s
        2 * 1000L,//2s
        4 * 1000L //4s
    };

    /**
     * 停车点 弹窗来源
     */
    public interface ParkingPopupSource {
        /**
         * 地图停车点
         */
        int PARKING_IN_MAP = 1;

        /**
         * 准备还车弹窗
         */
        int READY_RETURN_POPUP = 2;

        /**
         * 锁车反弹弹窗
         */
        int LOCK_BOUNCE_POPUP = 3;
    }

    /**
     * 停车点 icon type
     */
    public interface ParkingIconType {

        /**
         * The values follow a pattern: each odd number is a base icon and the even number after it
         * is its _X variant, NEAREST_ adds 2 and BLE adds 4. For example, NEAREST_BLE_X = 1 + 4 +
         * 2 + 1 = 8.
         */
        int DEF = 1;
        int DEF_X = 2;
        int NEAREST_DEF = 3;
        int NEAREST_DEF_X = 4;
        int BLE = 5;
        int BLE_X = 6;
        int NEAREST_BLE = 7;
        int NEAREST_BLE_X = 8;

    }

    public static final int HEIGHT_STATUS_TITLE = 65;
    /**
     * 蓝牙锁
     */
    public static final int LOCK_MODEL_BLE = 1;
    /**
     * 新二维码域名
     */
    public static final String NEW_QR_CODE = "qr.example";

    // 游客访问地图
    public interface VisitorMap {
        /**
         * A fixed point given as latitude then longitude, in decimal degrees.
         */
        double LAT = 40.067439;
        double LNG = 116.274998;

    }

    /**
     * Each SwitchId member pairs with the SwitchSource member of the same name.
     */
    public interface SwitchId {
        // 个人推荐
        int PERSONAL_RECOMMEND = 157575;
        // 成长体系
        int GROWTH_SYSTEM = 157583;
    }

    public interface SwitchSource {
        String PERSONAL_RECOMMEND = "dogcartPassenger";
        String GROWTH_SYSTEM = "memberTwoWheeler";
    }

    public static final String VIEW_RECOMMEND_PARKING_SPOT = "viewRecommendParkingSpot";

}
