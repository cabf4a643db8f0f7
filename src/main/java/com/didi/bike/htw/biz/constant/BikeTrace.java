/*
 * Builds and sends analytics events for the bike flow. Callers take an event name from one of the
 * nested constant groups and pass it to a static helper. The helper wraps a RideTrace.EventBuilder
 * in Builder, adds typed parameters and calls send. Builder.send drops the event when the user
 * service reports a visitor, so every helper here sends nothing for visitors. Helpers that need
 * order context go through addOrderInfo, which reads the current order and its extra info from
 * BikeOrderManager at call time. The Bluetooth helpers also share the static romVersion cache,
 * filled on first use, and attach two flags read from feature switches.
 */
package com.didi.bike.htw.biz.constant;

import android.text.TextUtils;

import com.didi.bike.ammox.biz.AmmoxBizService;
import com.didi.bike.apollo.BikeApollo;
import com.didi.bike.htw.data.order.BikeOrderManager;
import com.didi.bike.htw.data.order.HTWOrderExtraInfo;
import com.didi.bike.utils.RomUtils;
import com.didi.ride.biz.RideTrace;
import com.didi.ride.biz.apollo.RideBleTaskDelayApollo;
import com.didi.ride.util.RideBizUtil;

/**
 * Holds only static members. The nested classes group event-name constants by screen or process,
 * and some add small helpers that attach one or two typed parameters before sending.
 */
public class BikeTrace {

    public static int location_error_code;

    // 手机系统版本，首次上报时获取
    public static String romVersion = "";

    /**
     * 简单事件
     *
     * @param eventId
     */
    public static void trace(String eventId) {
        // No parameters are added, but the event still passes through Builder.send, so it is
        // dropped for visitors like every other event here.
        Builder(eventId).send();
    }

    /**
     * Works like trace but attaches the current order's fields. When no order is active, the event
     * goes out with no extra parameters rather than failing.
     */
    public static void traceOrderInfo(String eventId) {
        Builder builder = BikeTrace.Builder(eventId);
        // The order fields are read here, before send, so they describe the order that is current
        // at this moment.
        addOrderInfo(builder);
        builder.send();
    }

    /**
     * Returns the builder unsent so the caller can add more parameters. The caller must call send
     * itself, and the order fields reflect the state when the builder was made, not when it is
     * sent.
     */
    public static Builder buildOrderInfo(String eventId) {
        Builder builder = BikeTrace.Builder(eventId);
        addOrderInfo(builder);
        return builder;
    }

    /**
     * Adds nothing when getCurrentOrder returns null, so it is harmless to call on screens without
     * an active order.
     */
    private static void addOrderInfo(BikeTrace.Builder builder) {
        if (BikeOrderManager.getInstance().getCurrentOrder() != null) {
            // The id from getCurrentOid is also the key for the getExtra lookup below, so the
            // extra fields are looked up for the same id that is sent as order_id.
            long oid = BikeOrderManager.getInstance().getCurrentOid();
            builder.addParams("order_id", oid);
            builder.addParams("vehicle_id", BikeOrderManager.getInstance().getCurrentOrder().bikeId);
            builder.addParams("lock_type", BikeOrderManager.getInstance().getCurrentOrder().lockType);
            // The same lockType value is sent under three keys: lock_type, lock_type_v2 and
            // lock_model_no. Each of these keys therefore carries an identical value.
            builder.addParams("lock_type_v2", BikeOrderManager.getInstance().getCurrentOrder().lockType);
            builder.addParams("lock_model_no", BikeOrderManager.getInstance().getCurrentOrder().lockType);

            HTWOrderExtraInfo info = BikeOrderManager.getInstance().getExtra(oid);
            // The extra info is optional. Without it the event still carries order_id, vehicle_id
            // and the three lock type keys, but no supplier, level, lock id or soft_version.
            if (info != null) {
                builder.addParams("bike_supplier", info.bikeSupplier);
                builder.addParams("require_level", info.requireLevel);
                builder.addParams("lock_id", info.lockId);
                builder.addParams("soft_version", info.lockVersion);
            }
        }
    }

    /**
     * A capitalised factory named like the class, and the entry point every helper here uses. Each
     * call starts a fresh inner RideTrace builder, so parameters never leak from one event to
     * another.
     */
    public static Builder Builder(String eventId) {
        return new Builder(eventId);
    }

    /**
     * Thin wrapper over RideTrace.EventBuilder; every setter returns this for chaining, and only send()
     * adds behaviour, the visitor check.
     */
    public static class Builder {

        /**
         * The wrapped RideTrace builder. All parameters build up here, and this class reaches it
         * only through addParams and send.
         */
        private final RideTrace.EventBuilder mInner;

        /**
         * Package-private, so code outside this package has to go through
         * BikeTrace.Builder(eventId) to get one.
         */
        Builder(String eventId) {
            mInner = RideTrace.newBuilder(eventId);
        }

        /**
         * Each overload forwards to the RideTrace overload for the same type and returns this.
         * That lets calls chain, as in Builder(id).addParams("type", 1).send().
         */
        public BikeTrace.Builder addParams(String param, String val) {
            mInner.addParams(param, val);
            return this;
        }

        public BikeTrace.Builder addParams(String param, boolean val) {
            mInner.addParams(param, val);
            return this;
        }

        public BikeTrace.Builder addParams(String param, int val) {
            mInner.addParams(param, val);
            return this;
        }

        public BikeTrace.Builder addParams(String param, long val) {
            mInner.addParams(param, val);
            return this;
        }

        public void send() {
            // The visitor check runs at send time, not when the builder is created, so the login
            // state that counts is the one in effect when send is called. For a visitor, the
            // parameters built up so far are simply discarded.
            if (AmmoxBizService.getUserInfoService().isVisitor()) return;
            mInner.send();
        }
    }

    /**
     * 连接开锁时候的session事件
     */
    public static class Session {
        // 扫码开始
        public static final String SCAN_START = "scan_start";
        // 扫码结果
        public static final String SCAN_RESULT = "scan_result";
        // 连接开始
        public static final String CONNECT_START = "connect_start";
        // 连接结果
        public static final String CONNECT_RESULT = "connect_result";
        // 开锁开始
        public static final String UNLOCK_START = "unlock_start";
        // 开锁结果
        public static final String OPEN_LOCK_RESULT = "open_lock_result";
        // token结果
        public static final String TOKEN_RESULT = "token_result";
    }

    /**
     * Event names for the certification pages. Each of the four helpers attaches a single int
     * under a fixed key, certStatus, type, reason or level, and none of them adds order info.
     */
    public static class CERT {

        // 芝麻认证进入
        public static final String CERT_SESAME_SW = "bike_certification_sw";
        //点击去认证
        public static final String CERT_SESAME_CK = "bike_certification_ck";
        //芝麻认证成功
        public static final String CERT_SESAME_FINISH_SW = "bike_certification_finish_sw";
        //芝麻认证成功页点击
        public static final String CERT_SESAME_FINISH_CK = "bike_certification_finish_ck";
        //didi认证进入
        public static final String CERT_DIDI_SW = "bike_didicertification_sw";
        //didi认证点击去认证
        public static final String CERT_DIDI_CK = "bike_didicertification_ck";
        //didi认证成功
        public static final String CERT_DIDI_FINISH_SW = "bike_didicertification_finish_sw";
        //didi认证成功页点击
        public static final String CERT_DIDI_FINISH_CK = "bike_didicertification_finish_ck";
        // 证件有问题
        public static final String CERT_DIDI_ERROR_SW = "bike_didicertification_error_sw";
        // 修改证件
        public static final String CERT_DIDI_ERROR_CK = "bike_didicertification_error_ck";
        // 杭州认证页面
        public static final String BIKE_CONFIRMATION_HANGZHOU_SW = "bike_confirmation_hangzhou_sw";
        // 杭州认证页面点击去认证
        public static final String BIKE_CONFIRMATION_HANGZHOU_CK = "bike_confirmation_hangzhou_ck";

        //认证失败
        public static final String CERT_DIDI_FAIL = "bike_didicertification_fail";
        //认证失败详情
        public static final String CERT_DIDI_FAIL_DETAIL = "bike_didicertification_fail_detail";

        // 香港认证进入
        public static final String CERT_DIDI_HK_CERT_SW = "bike_didicertificationo_sw";

        // 香港认证继续完成认证
        public static final String CERT_DIDI_HK_CERT_CK = "bike_didicertificationo_ck";
        public static final String CERT_DELETE_ACCOUNT_CK = "bike_safe_logoff_ck";

        public static void traceStatus(String eventId, int status) {
            // For example, traceStatus(CERT_SESAME_SW, 2) sends bike_certification_sw with
            // certStatus=2.
            BikeTrace.Builder(eventId).addParams("certStatus", status).send();
        }

        public static void traceClick(String eventId, int type) {
            // The same shape as traceStatus, but the int goes under the key type, which is the key
            // the click events use.
            BikeTrace.Builder(eventId).addParams("type", type).send();
        }

        public static void traceFail(String eventId, int reason) {
            // The failure reason is sent as a bare int under reason, with no order or device
            // context.
            BikeTrace.Builder(eventId).addParams("reason", reason).send();
        }

        public static void traceDone(String eventId, int level) {
            // Sends the int under level, so the receiving side sees which level the user reached.
            BikeTrace.Builder(eventId).addParams("level", level).send();
        }

    }

    // 首页
    public static class HOME {
        // tab点击
        public static final String TAB_CK = "bike_tab_ck";

        // 首页骑行中卡片点击
        public static final String RIDING_CARD_CK = "bike_home_riding_card_ck";

        // 首页扫一扫
        public static final String SCAN_CK = "bike_homepage_ultab_ck";

        // 首页功能点击
        public static final String FEATURES_CK = "bike_homepage_features_ck";

        //定位失败
        public final static String NO_POSITION = "bike_no_position_error";

        //首页提示展示事件
        public final static String BANNER_Q_SW = "bike_homepage_tips_sw";

        //首页提示点击事件
        public final static String BANNER_Q_CK = "bike_homepage_tips_ck";

        //首页冻结弹窗展示事件
        public final static String BAN_DIALOG_SW = "bike_homepage_frozen_popup_sw";

        //首页冻结弹窗点击事件
        public final static String BAN_DIALOG_CK = "bike_homepage_frozen_popup_ck";
    }

    // 过渡页
    public static class MIDDLE {
        // 过渡页开锁进入事件
        public static final String MIDDLE_SHOW = "bike_loading_sw";

        //ofo未支付过渡页进入事件
        public static final String MIDDLE_OFOUNPAID_SHOW = "bike_loading_ofounpaid_sw";
        //ofo未支付过渡页点击事件
        public static final String MIDDLE_OFOUNPAID_CK = "bike_loading_ofounpaid_ck";

        //经营范围拦截界面进入事件
        public static final String MIDDLE_REGION_SW = "bike_operationsArea_intercept_sw";
        //经营范围拦截界面点击
        public static final String MIDDLE_REGION_CK = "bike_operationsArea_intercept_ck";

        //未认证过渡页
        public static final String MIDDLE_UNAUTH_SHOW = "bike_loading_unauth_sw";
        //未认证过渡页点击事件
        public static final String MIDDLE_UNAUTH_CK = "bike_loading_unauth_ck";

        //违规停车拦截页
        public static final String MIDDLE_PARK_SW = "bike_parking_intercept_sw";
        //违规停车拦截页点击
        public static final String MIDDLE_PARK_CK = "bike_parking_intercept_ck";

        //蓝牙拦截页界面进入事件
        public static final String MIDDLE_BT_SHOW = "bike_loading_bluetoothandroid_sw";

        //蓝牙拦截页点击
        public static final String MIDDLE_BT_CK = "bike_loading_bluetoothandroid_ck";

        //蓝牙拦截页重启蓝牙
        public static final String MIDDLE_BT_RESTART = "bike_loading_bluetoothandroid_restart";

        //蓝牙拦截页重启蓝牙成功
        public static final String MIDDLE_BT_RESTART_SUCCEED = "bike_loading_bluetoothandroid_restart_succeed";

        // 骑行中访问过渡页定位权限关闭页面点击事件
        public static final String MIDDLE_APP_LOCATION_PERMISSION_OFF_CK = "bike_app_location_permission_off_ck";

        // 骑行中访问过渡页定位权限关闭页面返回点击事件
        public static final String MIDDLE_APP_LOCATION_PERMISSION_OFF_RETURN_CK = "bike_app_location_permission_off_return_ck";

        // 骑行中访问过渡页定位权限关闭页面事件
        public static final String MIDDLE_APP_LOCATION_PERMISSION_OFF_SW = "bike_app_location_permission_off_sw";

        // 非骑行中访问过渡页定位权限关闭页面点击事件
        public static final String MIDDLE_COMM_LOCATION_PERMISSION_OFF_CK = "bike_comm_location_permission_off_ck";

        // 非骑行中访问过渡页定位权限关闭页面返回点击事件
        public static final String MIDDLE_COMM_LOCATION_PERMISSION_OFF_RETURN_CK = "bike_comm_location_permission_off_return_ck";

        // 非骑行中访问过渡页定位权限关闭页面事件
        public static final String MIDDLE_COMM_LOCATION_PERMISSION_OFF_SW = "bike_comm_location_permission_off_sw";

        // 启动定位权限页面异常
        public static final String EXCEPTION_START_LOCATION_PERMISSION_ACTIVITY = "bike_exception_start_location_permission_activity";

        // 启动定位服务页面异常
        public static final String EXCEPTION_START_LOCATION_SERVICE_ACTIVITY = "bike_exception_start_location_service_activity";

        // 聚合页分车确认弹窗
        public static final String MIDDLE_SPLIT_CONFIRM_SW = "bike_splitlock_confirm_sw";

        // 聚合页点击分车确定
        public static final String MIDDLE_SPLIT_CONFIRM_CK = "bike_splitlock_confirm_ck";

        //故障拦截页修理按钮点击
        public static final String MIDDLE_REPAIR_CK = "bike_loading_repair_ck";
        //故障拦截页显示
        public static final String MIDDLE_REPAIR_SW = "bike_loading_repair_sw";

        //教育拦截页显示
        public static final String MIDDLE_EDUCATION_CONFIG_SW = "bike_operationsArea_intercept_sw";


        //确认页面显示
        public static final String MIDDLE_CONFIRM_SW = "bike_enter_confirm_sw";

        //超出运营范围
        public static final String MIDDLE_OUT_OF_REGION_SW = "bike_out_of_operationsArea_sw";


        /**
         * Delegates with an empty lock id. The event therefore always carries a lock_id key, empty
         * in this case, unlike traceWithType, which sends type alone.
         */
        public static void traceClick(String eventId, int type) {
            traceClick(eventId, type, "");
        }

        public static void traceWithType(String eventId, int type) {
            // Sends only type, with no lock_id key at all, which is how it differs from the
            // two-argument traceClick.
            BikeTrace.Builder(eventId).addParams("type", type).send();
        }

        public static void traceClick(String eventId, int type, String lockId) {
            // type is added before lock_id. lockId goes to the String overload of addParams
            // unchanged.
            BikeTrace.Builder(eventId).addParams("type", type).addParams("lock_id", lockId).send();
        }

    }

    //扫码页
    public static class Scan {

        //扫码时点击手动输入
        public static final String MANUAL_INPUT_CK = "bike_enter_ck";

        //手动输入展示
        public static final String MANUAL_INPUT_SW = "bike_enter_sw";

        // 扫码页扫到的车辆不可以用
        public final static String NOT_OUT_BIKE = "bike_htw_nobike";

        // 扫码页扫码成功
        public final static String SCAN_SUCCESS = "bike_sm_succ";

        // 扫码页扫码超时
        public final static String SCAN_TIMEOUT = "bike_sm_fail";

        // 当前城市未开通
        public final static String NOT_OPEN = "bike_htw_unopencity";

        /**
         * The same as MIDDLE.traceWithType: a single int under type, with no order info and no
         * lock id.
         */
        public static void traceWithType(String eventId, int type) {
            BikeTrace.Builder(eventId).addParams("type", type).send();
        }

    }

    /**
     * 蓝牙相关的埋点
     */
    public static class Bluetooth {

        // 连接扫描失败的原因
        public static final String BT_FAIL_REASON = "bike_bluetooth_fail_reason";

        // 发送命令失败
        public static final String BT_COMMAND_FAIL = "bike_bluetooth_command_fail";

        // 预扫描命中
        public static final String BT_PRE_SCAN_HINT = "bike_bluetooth_prescan_hit";

        //APP连接蓝牙
        public static final String BT_CONNECT_START = "bike_bluetooth_connect_start";

        //APP连接蓝牙成功
        public static final String BT_CONNECT_SUCCEED = "bike_bluetooth_connect_succeed";

        //APP连接蓝牙失败
        public static final String BT_CONNECT_FAIL = "bike_bluetooth_connect_fail";

        //APP扫描蓝牙
        public static final String BT_SCAN_START = "bike_bluetooth_scan_start";

        //APP扫描成功
        public static final String BT_SCAN_SUCCEED = "bike_bluetooth_scan_succeed";

        //APP扫描失败
        public static final String BT_SCAN_FAIL = "bike_bluetooth_scan_fail";

        //APP获得经纬度
        public static final String BT_GET_POSITION = "bike_bluetooth_get_lat_lng";

        // 获取token失败
        public static final String BT_GET_TOKEN_FAIL = "bike_bluetooth_gettoken_fail";

        // 拿到token
        public static final String BT_GET_TOEKN_SUCCEED = "bike_bluetooth_gettoken_success";

        //APP连接蓝牙成功后开锁
        public static final String BT_UNLOCK_START = "bike_bluetooth_unlock_process_start";

        //请求服务器开锁
        public static final String BT_OPEN_LOCK_START = "bike_bluetooth_openlock_start";

        //请求服务器开锁成功
        public static final String BT_OPEN_LOCK_SUCCEED = "bike_bluetooth_openlock_succeed";

        //请求服务器开锁失败
        public static final String BT_OPEN_LOCK_FAIL = "bike_bluetooth_openlock_fail";

        // 请求服务器开锁失败errorcode
        public static final String BT_OPEN_LOCK_FAIL_CODE = "bike_bluetooth_openlock_fail_error_code";

        // app 保活关订单
        public static final String BT_KEEPALIVE_CLOSE_ORDER = "bike_bluetooth_keep_alive_close_order";

        // app 蓝牙关订单
        public static final String BT_SCAN_CLOSE_ORDER = "bike_bluetooth_close_order";

        // app 连接上的设备
        public static final String BT_CONNECTED_DEVICE = "bike_bluetooth_get_connect_device";

        // 退出测试模式结果
        public static final String BT_QUIT_TEST_MODE = "bike_bluetooth_quit_test_mode_result";

        // 蓝牙建联策略
        public static final String BT_OPTIMIZE_STRTEGY = "bike_bluetooth_strategy";

        // 预扫描失败
        public static final String BT_PRE_SCAN_FAIL = "bike_bluetooth_pre_scan_fail";

        // 直接建联开始
        public static final String BT_DIRECATLY_CONNECTLY_STASRT = "bike_bluetooth_dir_connect_start";

        // 辅助信息上传成功
        public static final String BT_ASSIST_REPORT = "bike_assist_report_succeed";

        /**
         * Maps RideBizUtil.isBizEnabled to 1 or 0 for the is_direct_connect parameter. It is read
         * again on every event, so a change in that setting shows up on the next trace.
         */
        private static int getIsDirectConnect() {
            boolean isDirect = RideBizUtil.isBizEnabled();
            return isDirect ? 1 : 0;
        }

        // 连接延迟或任务延迟低于阈值时视为已缩短延迟
        private static int getIsDelayDecrease() {
            // The feature object is fetched on each call, so both delays reflect the current
            // configuration at the time of the event.
            RideBleTaskDelayApollo apollo = BikeApollo.getFeature(RideBleTaskDelayApollo.class);
            // Gives 0 only when the connect delay is at least 500 and the task delay is at least
            // 100. For example, connect 500 with task 80 gives 1, while connect 600 with task 100
            // gives 0.
            return apollo.getConnectDelay() >= 500 && apollo.getTaskDelay() >= 100 ? 0 : 1;
        }

        /**
         * Parameters are added in this order: ble_error only for a nonzero result, then order
         * info, then the ROM version, then the two flags. A result of 0 therefore sends no
         * ble_error key.
         */
        public static void traceError(String eventId, int result) {
            BikeTrace.Builder builder = BikeTrace.Builder(eventId);
            if (result != 0) builder.addParams("ble_error", result);
            addOrderInfo(builder);
            // The ROM version is fetched only while the static cache is empty. If RomUtils returns
            // an empty string, the lookup simply runs again on the next event.
            if (TextUtils.isEmpty(romVersion)) {
                romVersion = RomUtils.getRomVersion();
            }
            builder.addParams("user_phone_system", romVersion);
            // Both flags are computed per event rather than cached, unlike the ROM version.
            builder.addParams("is_direct_connect", getIsDirectConnect());
            builder.addParams("is_delay_decrease", getIsDelayDecrease());
            builder.send();
        }

        public static void traceError(String eventId, int result, int code) {
            BikeTrace.Builder builder = BikeTrace.Builder(eventId);
            if (result != 0) builder.addParams("ble_error", result);
            addOrderInfo(builder);
            if (TextUtils.isEmpty(romVersion)) {
                romVersion = RomUtils.getRomVersion();
            }
            builder.addParams("user_phone_system", romVersion);
            builder.addParams("is_direct_connect", getIsDirectConnect());
            builder.addParams("is_delay_decrease", getIsDelayDecrease());
            builder.send();
        }


        /**
         * Each time is attached only when it is positive, so 0 or negative values leave that key
         * out. For example, traceTime(id, 0, 3200) sends total_time=3200 and ble_total_time=3200,
         * but no ble_spend_time.
         */
        public static void traceTime(String eventId, long time, long totaltime) {
            BikeTrace.Builder builder = BikeTrace.Builder(eventId);
            if (totaltime > 0) {
                // The total is sent under two keys, total_time and ble_total_time, with the same
                // value.
                builder.addParams("total_time", totaltime);
                builder.addParams("ble_total_time", totaltime);
            }
            if (time > 0) {
                builder.addParams("ble_spend_time", time);
            }
            // Order info, ROM version and flags follow the time keys in the same order as in
            // traceError.
            addOrderInfo(builder);
            if (TextUtils.isEmpty(romVersion)) {
                romVersion = RomUtils.getRomVersion();
            }
            builder.addParams("user_phone_system", romVersion);
            builder.addParams("is_direct_connect", getIsDirectConnect());
            builder.addParams("is_delay_decrease", getIsDelayDecrease());
            builder.send();
        }
    }

    /**
     * Event names for the parking-spot search page. The group has no helpers, so callers send
     * these through BikeTrace.trace or Builder.
     */
    public static class Spot {

        // 搜索单车停车点展示
        public static final String SEARCH_SHOW = "bike_searchParkingSpot_sw";

        // 搜索单车停车点点击
        public static final String SEARCH_CK = "bike_searchParkingSpot_ck";

        // 搜索结果点击
        public static final String SEARCH__SPLIT_CK = "bike_searchParkingSpot_result_ck";

    }

    /**
     * Event names for the end-of-trip popup, the red-packet page and the riding-credit pages.
     * These are constants only, with no helpers.
     */
    public static class END {

        // 结束行程弹框相关
        public static final String END_POP = "bike_end_pop_sw";
        public static final String END_POP_CLICK = "bike_end_pop_ck";

        // 结束行程红包相关
        public static final String REDPACKAGE_SHOW = "bike_afterpay_redpackage_show";
        public static final String REDPACKAGE_CLOSE_CK = "bike_afterpay_redpackage_close_ck";
        public static final String REDPACKAGE_DRAW_SUC = "bike_afterpay_redpackage_draw_suc";
        public static final String REDPACKAGE_DRAW_FAIL = "bike_afterpay_redpackage_draw_fail";

        // 结束行程骑行金
        public static final String QJ_DIDI_AFTERPAY_QIXINGJIN_SW = "qj_didi_afterpay_qixingjin_sw";
        public static final String QJ_DIDI_AFTERPAY_QIXINGJIN_CLOSE_CK = "qj_didi_afterpay_qixingjin_close_ck";
        public static final String QJ_DIDI_AFTERPAY_QIXINGJIN_DRAW_CK = "qj_didi_afterpay_qixingjin_draw_ck";
        //结果页面
        public static final String QJ_DIDI_AFTERPAY_QIXINGJIN_RESULT_SW = "qj_didi_afterpay_qixingjinresult_sw";
        //结果页面点击
        public static final String QJ_DIDI_AFTERPAY_QIXINGJIN_RESULT_CK = "qj_didi_afterpay_qixingjinresult_ck";
        //结果页面关闭点击
        public static final String QJ_DIDI_AFTERPAY_QIXINGJIN_RESULT_CLOSE_CK = "qj_didi_afterpay_qixingjinresult_close_ck";
    }

    /**
     * Event names for the keep-alive service's start, end and restarts. These are constants only.
     */
    public static class KEEP_ALIVE {

        // 保活服务启动
        public static final String KEEP_ALIVE_START = "bike_keep_alive_service_start";
        // 保活服务结束
        public static final String KEEP_ALIVE_END = "bike_keep_alive_service_end";
        // sticky重启service
        public static final String KEEP_ALIVE_STICKY_START = "bike_keep_alive_sticky_succeed";
        // jobschedule重启service成功
        public static final String KEEP_ALIVE_JOB_SUCCEED = "bike_job_service_call_succeed";
    }

    /**
     * Event names for the ofo scan page and the repair button.
     */
    public static class OFO {
        // ofo扫码页展示
        public final static String OFO_SCAN_SW = "bike_scan_ofo_sw";

        //ofo车辆报修点击按钮
        public final static String OFO_REPAIR_CK = "bike_ofo_repair_ck";

    }

    /**
     * Event names for riding and, after the divider, for unlocking. Unlike most other groups, both
     * helpers here attach the current order fields through addOrderInfo.
     */
    public static class PROCESS {
        /**
         * 骑行相关
         */
        // 开锁成功进入骑行页
        public static final String RIDING_SW = "bike_driverCard_sw";
        // 聚合页进入
        public static final String RIDING_SPLIT_SW = "bike_driverCard_splitlock_sw";


        // 骑行页点击
        public static final String RIDING_CK = "bike_driverCard_ck";
        // 分车
        public static final String RIDING_SPLIT_CK = "bike_driverCard_splitlock_ck";

        // 分车结束，非停车点
        public static final String RIDING_SPLIT_NO_PARK_CK = "bike_close_splitlock_nopark_ck";
        public static final String RIDING_SPLIT_NO_PARK_SW = "bike_close_splitlock_nopark_sw";

        // 分车结束，停车点
        public static final String RIDING_SPLIT_PARK_CK = "bike_close_splitlock_park_ck";
        public static final String RIDING_SPLIT_PARK_SW = "bike_close_splitlock_park_sw";

        // 分车刷新位置
        public static final String RIDING_SPLIT_REFRESH_CK = "bike_splitlock_Refreshlocation_ck";
        public static final String RIDING_SPLIT_REFRESH_SW = "bike_splitlock_Refreshlocation_sw";

        // 结束行程展示
        public static final String END_SW = "bike_end_sw";

        // 结束行程点击
        public static final String END_CK = "bike_end_ck";

        // 准备结束，等待定位
        public static final String BIKE_PRE_FINISH_SW = "bike_waitting_location_sw";

        // 等待定位时点击
        public static final String BIKE_PRE_FINISH_CK_CUSTOMER = "bike_waitting_location_ck";

        // 骑行页弹窗点击
        public static final String LOCK_ANOMALY_REPORT_CK = "bike_driverCard_popup_ck";

        // 新手保护展示
        public static final String BIKE_REDUCTION_DISPATCH_FEE_SW = "bike_driverCard_NoviceProtection_sw";

        // 新手保护点击
        public static final String BIKE_REDUCTION_DISPATCH_FEE_CK = "bike_driverCard_NoviceProtection_ck";

        // 点击结束弹窗的取消按钮
        public static final String BIKE_DRIVERCARD_CLOSEORDER_POPUP_CANCEL_CK = "bike_driverCard_closeorder_popup_cancel_ck";

        // 点击结束行程弹窗确定按钮
        public static final String BIKE_DRIVERCARD_CLOSEORDER_POPUP_CONFIRM_CK = "bike_driverCard_closeorder_popup_confirm_ck";

        // 显示关闭订单弹窗
        public static final String BIKE_DRIVERCARD_CLOSEORDER_POPUP_SW = "bike_driverCard_closeorder_popup_sw";

        // 关闭订单原因的点击
        public static final String BIKE_CLOSEORDER_DETAIL_REASON_CK = "bike_closeorder_detail_reason_ck";

        // 锁异常弹窗的点击
        public static final String LOCK_ANOMALY_DETAIL_CK = "bike_lockAnomaly_detail_ck";
        // 锁异常弹窗的显示
        public static final String LOCK_ANOMALY_DETAIL_SW = "bike_lockAnomaly_detail_sw";
        // 锁异常弹窗的忘记锁车点击
        public static final String LOCK_ANOMALY_DETAIL_FORGET_LOCK__CK = "bike_lockAnomaly_detail_forgetlock_ck";

        // 退出开锁页
        public static final String BT_EXIT_UNLOCK_VIEW = "bike_exit_unlock_view";

        // 账单费用
        public static final String PAY_BILL_CK = "bike_bill_espense_ck";
        public static final String PAY_BILL_SHOW = "bike_bill_espense_sw";

        // 支付
        public static final String PAY_CK = "bike_pay_ck";
        public static final String PAY_SHOW = "bike_pay_sw";


        /***************************************************************/
        /***********************分界线，以下是解锁过程**********************/
        /**************************************************************/

        // 开锁页点击
        public static final String UNLOCK_CK = "bike_locking_tab_ck";
        // 开锁页页面显示
        public static final String UNLOCK_SW = "bike_locking_tab_sw";


        // 禁车点击
        public static final String UNLOCK_FAIL_BAN_CK = "bike_frozen_ck";
        // 禁车页面展示
        public static final String UNLOCK_FAIL_BAN_SW = "bike_frozen_sw";

        // 开锁失败点击
        public static final String UNLOCK_FAIL_CK = "bike_unlock_tab_ck";
        // 开锁失败展示
        public static final String UNLOCK_FAIL_SW = "bike_unlock_tab_sw";

        //开锁成功点击
        public static final String UNLOCK_SCUUEED_CK = "bike_lock_tab_ck";
        // 开锁成功页面展示
        public static final String UNLOCK_SUCCEED_SW = "bike_lock_tab_sw";


        // 开锁页退出
        public static final String UNLOCK_EXIT = "bike_locking_tab_exit";

        // 远程开锁超时
        public static final String UNLOCK_TIMEOUT = "bike_unlock_remote_timeout";

        /**
         * Produces the same event as BikeTrace.traceOrderInfo: the event name plus the current
         * order fields, or just the name when no order is active.
         */
        public static void trace(String eventId) {
            BikeTrace.Builder builder = BikeTrace.Builder(eventId);
            addOrderInfo(builder);
            builder.send();
        }

        public static void traceClick(String eventId, int type) {
            // type is added first and the order fields after it. When no order is active, type is
            // the only parameter sent.
            BikeTrace.Builder builder = BikeTrace.Builder(eventId).addParams("type", type);
            addOrderInfo(builder);
            builder.send();
        }
    }

    /**
     * Event names for unlock and confirm results. The one helper here takes its lock id from the
     * caller instead of the order manager.
     */
    public static class Unlock {

        //开锁失败
        public static final String UNLOCK_FAIL = "bike_unlock_fail";

        //开锁成功
        public static final String UNLOCK_SUCCESS = "bike_unlock_succ";

        //确认开锁成功
        public static final String CONFIRM_SUCCESS = "bike_conf_succ";

        //确认开锁失败
        public static final String CONFIRM_FAIL = "bike_conf_fail";

        public static void traceWithLockId(String eventId, String id) {
            // Because the id comes from the argument and not from BikeOrderManager, this works
            // even when no order is active. No other order fields are added.
            BikeTrace.Builder(eventId).addParams("lock_id", id).send();
        }

    }


    /**
     * Miscellaneous event names for image uploads, order state checks, push handling, LiveData
     * nulls, voice unlock and the lost-bike popup. One helper tags events with a sid.
     */
    public static class OTHERS {
        // 图片上传成功
        public static final String IMAGE_UPLOAD_SUCCESS = "bike_image_upload_success";

        // 图片上传失败
        public static final String IMAGE_UPLOAD_FAILED = "bike_image_upload_failed";


        // 开锁方式
        public static final String NEW_OPENLOCK_WAY_START = "bike_unlock_approach_start";
        public static final String NEW_OPENLOCK_WAY_END = "bike_unlock_approach_popup_ck";

        // 订单上下文sid问题
        public final static String CONTEXT_SID_ERROR = "bike_sid_error";

        // 订单状态时间不对
        public final static String ORDER_STATUS_TIME_ERROR = "bike_unlock_orderstatus_time_error";

        // 骑行中服务停止
        public static final String ONSERVICE_ON_STOP = "bike_onservice_on_stop";
        public static final String ONSERVICE_ON_STOP_3MINUTE = "bike_onservice_on_stop_3_minute";

        // 辅助上报失败
        public static final String BIKE_ASSITSANT_REPORT_FAIL = "bike_assistant_report_fail";

        //请求关闭订单失败
        public static final String BIKE_CLOSE_ORDER_FAIL = "bike_close_order_fail";

        //push消息到手机
        public static final String BIKE_PUSH_MSG_TYPE = "bike_push_msg_arrive";

        // 定位服务有效计算
        public static final String BIKE_EFFECTIVE_LOCATION_RESULT = "bike_location_service_effective_calculate";

        //完成行程页分享渠道
        public static final String BIKE_END_SHARE_CHANNEL = "bike_endtrip_share_channel";

        // 进入认证页面
        public static final String BIKE_ENTER_AUTH_PAGE = "bike_enter_auth_page";

        //完成行程时的订单经纬度状态
        public static final String BIKE_FINISH_ORDER_LATLNG_STATE = "bike_order_finish_latlng_state";

        // 蓝牙开锁回调
        public final static String BIKE_BLUETOOTH_STATE_ERROR = "bike_bluetooth_callback_openlock";
        // 订单经纬度状态
        public final static String BIKE_ORDER_LATLNG_STATE = "bike_order_latlng_state";
        // 辅助上报恢复
        public final static String ASSISTANT_REPORT_RECOVER_SUCCESS = "assistant_report_recover_success";
        public final static String ASSISTANT_REPORT_RECOVER_FAILED = "assistant_report_recover_failed";

        // push触发查询订单状态
        public static final String QUERY_ORDER_STATE_TRIGGER_BY_PUSH = "tech_trig_by_push";
        // livedata接收到空数据
        public static final String BIKE_LIVE_DATA_RECEIVE_NULL = "bike_live_data_receive_null";
        // livedata发送空数据
        public static final String BIKE_LIVE_DATA_POST_NULL = "bike_live_data_post_null";

        // 语音开锁结果
        public static final String BIKE_UNLOCK_PUSH_RESULT = "bike_voice_unlock_result";
        // 语音开锁下载
        public static final String BIKE_UNLOCK_PUSH_DOWNLOAD = "bike_voice_unlock_download";


        /**
         * 多处共用同一个事件名，通过sid区分
         */
        public static void trace(String eventId, String sid) {
            // Sends only the sid next to the event name, with no order info. That keeps the event
            // small and leaves it to the sid to tell the call sites apart.
            BikeTrace.Builder(eventId).addParams("sid", sid).send();
        }

        // 车辆丢失的弹窗
        public static final String BIKE_STEAL_WARN_SW = "bike_steal_warn_sw";
        //车辆丢失的弹窗点击
        public static final String BIKE_STEAL_WARN_CK = "bike_steal_warn_ck";

        //扫码扫描到了ebike
        // 取消
        public static final String BIKE_FOUND_EBIKE_CANCEL_CK = "bike_p_scan_EBikeCancel_ck";
        // 使用该车
        public static final String BIKE_FOUND_EBIKE_CONFIRM_CK = "bike_p_scan_EBikeUse_ck";
        // 显示
        public static final String BIKE_FOUND_EBIKE_SW = "bike_p_scan_failEBike_sw";
    }

}
