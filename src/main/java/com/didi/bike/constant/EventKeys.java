/*
 * Groups event key strings into nested classes by feature area: home, common, waiting, on-service,
 * service end, map, car sliding, best view, pricing, airport, pay, info window, phone protection
 * and panel. Every member is a public static final String, so javac inlines each value into the
 * classes that read it, and changing a value means recompiling them. Constants are told apart only
 * by their strings, so an equals check cannot distinguish two constants that hold the same string.
 * Alongside the event keys, some classes also hold extra names, action names and category strings.
 */
package com.didi.bike.constant;

/**
 * EventBus等事件的key整理类
 */
public class EventKeys {
    // 首页相关
    public static class Home {
        // 显示、隐藏出发地
        public static final String EVENT_HOME_SHOW_DEPARTURE = "event_home_show_departure";
        /**
         * Counterpart of the show key above; each direction has its own string rather than one key
         * carrying a flag.
         */
        public static final String EVENT_HOME_HIDE_DEPARTURE = "event_home_hide_departure";
        // 发送按钮可用状态
        public static final String EVENT_HOME_ENABLE_SEND_BTN = "event_home_enable_send_btn";

        // 隐藏 Tip 提醒文案
        public static final String EVENT_HOME_HIDE_TIPS = "event_home_hide_tips";
        // 显示、隐藏位置
        public static final String EVENT_HOME_HIDE_LOCATION = "event_home_hide_location";
        public static final String EVENT_HOME_SHOW_LOCATION = "event_home_show_location";
        // 刷新出发地
        public static final String EVENT_HOME_REFRESH_DEPARTURE = "event_home_refresh_departure";
        /**
         * The name and value pair this with EVENT_HOME_GOT_COMPONENT_VIEW below, as the query and
         * got sides of one exchange.
         */
        public static final String EVENT_HOME_QUERY_COMPONENT_VIEW = "event_home_query_component_view";
        public static final String EVENT_HOME_GOT_COMPONENT_VIEW = "event_home_got_component_view";

        /**
         * These two transfer keys differ only in the last word of their strings, confirm versus
         * entrance.
         */
        public static final String EVENT_HOME_TRANSFER_TO_CONFIRM = "event_home_transfer_to_confirm";
        public static final String EVENT_HOME_TRANSFER_TO_ENTRANCE = "event_home_transfer_to_entrance";
        public static final String EVENT_HOME_REGION_CHECK_RESULT = "event_home_region_check_result";
        public static final String EVENT_HOME_LOCATION_ERROR = "event_home_location_error";
        /**
         * The carpool confirm string contains the plain map-flow confirm string plus _carpool, but
         * an equals check still treats them as different keys.
         */
        public static final String EVENT_HOME_MAP_FLOW_CARPOOL_CONFIRM = "event_home_map_flow_carpool_confirm";
        public static final String EVENT_HOME_MAP_FLOW_CONFIRM = "event_home_map_flow_confirm";

        public static final String EVENT_HOME_RESET_CLICK = "event_home_reset_click";
        public static final String EVENT_HOME_CITY_OPEN_STATUS = "event_home_city_open_status";
        /**
         * The string is event_home_region_match, without the word city from the constant name, so
         * a literal built from the name would not equal it.
         */
        public static final String EVENT_HOME_REGION_CITY_MATCH = "event_home_region_match";
        /**
         * Uses the event_to_form_ prefix instead of event_home_, like the departure keys that
         * follow, even though it sits in Home.
         */
        public static final String EVENT_TO_FORM_PAYWAY_QUERY = "event_to_form_payway_query";

        /**
         * These five keys share the event_to_form_departure_ prefix; the last one appends
         * _from_map_flow, so it stays distinct from this plain load-success key.
         */
        public static final String EVENT_TO_FORM_DEPARTURE_LOAD_SUCCESS = "event_to_form_departure_load_success";
        public static final String EVENT_TO_FORM_DEPARTURE_LOADING = "event_to_form_departure_loading";
        public static final String EVENT_TO_FORM_DEPARTURE_LOAD_FAILED = "event_to_form_departure_load_failed";
        public static final String EVENT_TO_FORM_DEPARTURE_START_DRAG = "event_to_form_departure_start_drag";
        public static final String EVENT_TO_FORM_DEPARTURE_LOAD_SUCCESS_FROM_MAP_FLOW = "event_to_form_departure_load_success_from_map_flow";

        /**
         * Prefixed event_pool_ rather than event_home_, although it is declared in Home.
         */
        public static final String EVENT_POOL_WILL_WALK_RESET_MAP = "event_pool_will_walk_reset_map";

        // sug 相关
        public static final String EVENT_HOME_REDIRECT_SUG = "event_home_redirect_sug";
        /**
         * The value is event_home_sug_back, which drops the word on that the constant name
         * contains.
         */
        public static final String EVENT_HOME_ON_SUG_BACK = "event_home_sug_back";
        public static final String EVENT_HOME_SET_PIO_SUG = "event_home_set_pio_sug";
        //forward事件
        public static final String EVENT_HOME_PAGE_FORWARD = "event_home_page_forward";
        /**
         * An extra_ name, not an event_ key; it sits next to EVENT_HOME_PAGE_FORWARD, but its
         * string follows the extra naming used elsewhere in this class.
         */
        public static final String EXTRA_FORWARD_CLASS = "extra_forward_fragment_class";

        // 清空首页地图流程
        public static final String EVENT_CLEAR_HOME_MAP_FLOW = "event_clear_home_map_flow";

        // 清除出发时间
        public static final String EVENT_CLEAR_DEPARTURE_TIME = "event_clear_departure_time";

        // 机场tab
        public static final String EVENT_HOME_AIRPORT_TAB = "event_home_airport_tab";

        // 指定选中tab
        public static final String EVENT_HOME_SPECIFY_SELECT_TAB = "event_home_specify_select_tab";

        // 业务切换
        public static final String EVENT_HOME_BUSINESS_SWITCHER = "event_home_business_switcher";

        //pool
        public static final String EVENT_HOME_POOL_CHANGE = "event_home_pool_change";

        /**
         * Its string differs from EVENT_CONFIRM_ETA_NO_CAR below in its second word, home versus
         * confirm, so the two are separate keys.
         */
        public static final String EVENT_HOME_ETA_NO_CAR = "event_home_eta_no_car";

        public static final String EVENT_ESTIMATE_ITEM_LOC = "event_estimate_item_loc";

        public static final String EVENT_HOME_SET_ROUTE_ID = "event_home_set_route_id";

        /**
         * These four other-app keys share one prefix; each suffix (plain, common, with end, with
         * regular) makes a separate string.
         */
        public static final String EVENT_HOME_OTHER_APP_ADDRESS = "event_home_other_app_address";
        public static final String EVENT_HOME_OTHER_APP_COMMON_ADDRESS = "event_home_other_app_common_address";
        public static final String EVENT_HOME_OTHER_APP_WITH_END_ADDRESS = "event_home_other_app_with_end_address";
        public static final String EVENT_HOME_OTHER_APP_WITH_REGULAR_ADDRESS = "event_home_other_app_with_regular_address";

        public static final String EVENT_CONFIRM_ETA_NO_CAR = "event_confirm_eta_no_car";

        /**
         * The longest home key, prefixed event_clear_form_ rather than event_home_.
         */
        public static final String EVENT_CLEAR_FORM_AREA_SERVICE_PICKED = "event_clear_form_area_service_picked";

        // 从启动页选择出发地
        public static final String EVENT_SEL_FROM_START_PAGE = "event_sel_from_start_page";

    }

    // 通用
    public static class Common {
        // 公共标题变更event的key值
        public static final String UPDATE_TITLE = "event_common_update_title";
        /**
         * Carries the event_common_ prefix like its neighbours, although the constant name lacks
         * the EVENT_ part.
         */
        public static final String BACK_VISIBILITY = "event_common_back_visibility";
        /**
         * Query side of a query/got pair; EVENT_GOT_CAR_DIRECTION below differs only in got versus
         * query.
         */
        public static final String EVENT_QUERY_CAR_DIRECTION = "event_common_query_car_direction";
        public static final String EVENT_GOT_CAR_DIRECTION = "event_common_got_car_direction";

    }

    // 等待相关
    public static class WaitRSP {
        /**
         * Every key in WaitRSP starts with event_wait_rsp_, so a prefix check picks out exactly
         * these four.
         */
        public static final String EVENT_WAIT_RSP_RESET_CLICK = "event_wait_rsp_reset_click";
        public static final String EVENT_WAIT_RSP_TIMEOUT = "event_wait_rsp_timeout";
        public static final String EVENT_WAIT_RSP_CHANGE_CALL_ACTION = "event_wait_rsp_change_call_action";
        public static final String EVENT_WAIT_RSP_CLICK_CANCEL = "event_wait_rsp_click_cancel";

    }

    // 服务中
    public static class OnService {
        //EventBus Key
        public static final String EVENT_ON_SERVICE_SCTX_DATA_GOT = "event_on_service_sctx_data_got";

        //渲染司机车辆marker
        public static final String EVENT_RENDER_DRIVER_MARKER = "event_render_drivercar_when_os_4001";

        /**
         * Starts with event_disable_pool_ rather than event_on_service_, unlike the first key in
         * this class.
         */
        public static final String DISABLE_POOL_SCTX_BEST_VIEW = "event_disable_pool_sctx_best_view";

        /**
         * The value is event_on_service_best_view, which mentions neither lock screen nor car
         * position, so search for the string as well as the name when tracing uses.
         */
        public static final String LOCK_SCREEN_REFRESH_CAR_POSITION = "event_on_service_best_view";

        /**
         * The value event_unregister_receiver carries no on-service or lock-screen word, unlike
         * the constant name.
         */
        public static final String LOCK_SCREEN_UNREGISTER_RECEIVER = "event_unregister_receiver";

        public static final String EVENT_UPDATE_DESTINATION = "event_update_destination";

        /**
         * Here the value does keep the on_service part, event_on_service_register_push, while the
         * lock-screen part of the name is absent.
         */
        public static final String LOCK_SCREEN_REGISTER_PUSH = "event_on_service_register_push";

        /**
         * Holds the same string as ServiceEnd.EVENT_EXPAND_BOTTOM_BAR, so the two constants name
         * one key under any equals check.
         */
        public static final String EVENT_EXPAND_BOTTOM_BAR = "event_expand_bottom_bar";

        /**
         * Holds the same string as ServiceEnd.EVENT_COLLAPSE_BOTTOM_BAR, so the two constants are
         * one key.
         */
        public static final String EVENT_COLLAPSE_BOTTOM_BAR = "event_collapse_bottom_bar";

        /**
         * A category name rather than an event key; ServiceEnd.CATEGORY and
         * AirportEvent.CATEGORY_AIRPORT hold the parallel values end_service and airport.
         */
        public static final String CATEGORY = "on_service";
        public static final String EVENT_ADD_LADY_SAFETY_CARD = "event_add_lady_safety_card";
        public static final String EVENT_ONSERVICE_LADY_SAFETY_CARD = "event_onservice_lady_safety_card";
        /**
         * Differs from DISABLE_POOL_SCTX_BEST_VIEW above in both its verb and the pool word, so
         * the two are unrelated strings.
         */
        public static final String EVENT_LOCK_SCTX_BEST_VIEW = "event_lock_sctx_best_view";
        public static final String EVENT_ONSERVICE_WALK_NAVI_ERROR = "event_onservice_walk_navi_error";
        public static final String EVENT_CAR_WILLWALK_DESTINATION_CONFIRM = "event_car_willwalk_destination_confirm";
        /**
         * The value ends in bestview as one word, while the constant name splits it into
         * BEST_VIEW.
         */
        public static final String EVENT_ONSERVICE_PUBLISH_WALK_NAV_BEST_VIEW = "event_onservice_publish_walk_nav_bestview";

        /**
         * Of these three driver-state keys, the driving one drops the second on_service from its
         * name, giving event_on_service_driving.
         */
        public static final String EVENT_ON_SERVICE_DRIVER_ARRIVE = "event_on_service_driver_arrive";
        public static final String EVENT_ON_SERVICE_ON_SERVICE_DRIVING = "event_on_service_driving";
        public static final String EVENT_ON_SERVICE_WAIT_DRIVER = "event_on_service_wait_driver";

    }

    // 服务结束
    public static class ServiceEnd {
        /**
         * The category string for this class, the service-end counterpart of OnService.CATEGORY.
         */
        public static final String CATEGORY = "end_service";
        // EventBus Key
        public static final String EVENT_GOTO_EVALUATE = "event_goto_evaluate";
        /**
         * Three pay keys follow the event_goto_pay base: this plain one, _success, and _entrance
         * further down.
         */
        public static final String EVENT_GOTO_PAY = "event_goto_pay";
        public static final String EVENT_GOTO_PAY_SUCCESS = "event_goto_pay_success";
        /**
         * The thanks-bonus keys build on this string by adding _success and then _auto_close, but
         * each full string is a separate key.
         */
        public static final String EVENT_GOTO_THANKS_BONUS = "event_goto_thanks_bonus";
        public static final String EVENT_THANKS_BONUS_CLOSE = "event_thanks_bonus_close";
        public static final String EVENT_GOTO_THANKS_BONUS_SUCCESS = "event_goto_thanks_bonus_success";
        public static final String EVENT_GOTO_THANKS_BONUS_SUCCESS_AUTO_CLOSE = "event_goto_thanks_bonus_success_auto_close";
        /**
         * The evaluate entrance and success keys extend event_goto_evaluate, which is declared
         * first in this class.
         */
        public static final String EVENT_GOTO_EVALUATE_ENTRANCE = "event_goto_evaluate_entrance";
        public static final String EVENT_GOTO_EVALUATE_SUCCESS = "event_goto_evaluate_success";

        /**
         * The payment downgrade key stands apart from the goto pay keys, with no goto part in its
         * string.
         */
        public static final String EVENT_PAYMENT_DOWNGRADE = "event_payment_downgrade";
        public static final String EVENT_GOTO_PAY_ENTRANCE = "event_goto_pay_entrance";
        public static final String EVENT_GO_MARKET_RATE = "event_go_market_rate"; // 跳转到应用市场打分
        /**
         * Has no goto part, unlike most keys in ServiceEnd; it is a state-change key rather than a
         * navigation one.
         */
        public static final String EVENT_BOTTOM_CONTAINER_HEIGHT_CHANGED = "event_bottom_container_height_changed";

        // 修改评价
        public static final String EVENT_GOTO_MODIFY_STAR_EVALUATE = "event_goto_modify_star_evaluate";
        /**
         * Pairs with the star modify key above; both start event_goto_modify_ and differ only in
         * the word that follows.
         */
        public static final String EVENT_GOTO_MODIFY_QUESTIONARE_EVALUATE = "event_goto_modify_questionare_evaluate";


        //设置标题的Action
        public static final String ACTION_SET_OPERATING_TITLE = "action_set_operating_title";
        /**
         * The ACTION_ keys use an action_ prefix instead of event_; the two title actions differ
         * only in operating versus evaluate.
         */
        public static final String ACTION_SET_EVALUATE_TITLE = "action_set_evaluate_title";

        //extra
        public static final String EXTRA_STRING_ORDER_ID = "extra_string_order_id";

        // 打开评价页面，自动跳转运营页
        public static final String KEY_AUTO_JUMP_TO_EVALUATE_OPERATING = "key_auto_jump_to_evaluate_operating";

        //进入评价入口与运营页
        public static final String EVENT_GOTO_EVALUATE_ENTRANCE_WITH_OPERATION_PANEL = "event_goto_evaluate_entrance_with_operation_panel";
        /**
         * This combined key and the operating-only key below differ by the evaluate_and_ part of
         * the string.
         */
        public static final String EVENT_GOTO_EVALUATE_AND_OPERATING_ACTIVITY = "event_goto_evaluate_and_operating_activity";
        public static final String EVENT_GOTO_OPERATING_ACTIVITY = "event_goto_operating_activity";
        /**
         * The driver variant appends _with_driver, so it is a separate key from the plain penalty
         * key.
         */
        public static final String EVENT_GOTO_PENALTY = "event_goto_penalty";
        public static final String EVENT_GOTO_PENALTY_WITH_DRIVER = "event_goto_penalty_with_driver";

        //司机线路相关
        public static final String EVENT_ON_RECEIVE_DRIVER_ROUTE = "event_on_receive_driver_route";
        /**
         * An extra name for a route payload, placed next to EVENT_ON_RECEIVE_DRIVER_ROUTE rather
         * than in a separate extras class.
         */
        public static final String EXTRA_LATLNG_ARRAY_ROUTE = "extra_latlng_array_route";
        /**
         * The operating load success and fail keys parallel the evaluate load keys further down,
         * with their own strings.
         */
        public static final String EVENT_OPERATING_DATA_LOAD_SUCCESS = "event_operating_data_load_success";
        public static final String EVENT_OPERATING_DATA_LOAD_FAIL = "event_operating_data_load_fail";

        //评价运营页关闭
        public static final String EVENT_EVALUATE_OPERATING_CLOSE = "event_evaluate_operating_close";

        //底部栏与遮罩相关的消息
        public static final String EVENT_COLLAPSE_BOTTOM_BAR = "event_collapse_bottom_bar";
        /**
         * Along with the collapse key above it, this holds the same string as the OnService
         * constant of the same name.
         */
        public static final String EVENT_EXPAND_BOTTOM_BAR = "event_expand_bottom_bar";
        public static final String EVENT_HIDE_MASK_VIEW = "event_hide_mask_view";
        /**
         * The mask keys differ in verb, hide versus disallow show, and each is its own string.
         */
        public static final String EVENT_DISALLOW_SHOW_MASK_VIEW = "event_disallow_show_mask_view";

        /**
         * Distinct from EVENT_GOTO_MODIFY_STAR_EVALUATE above; this string has no modify part.
         */
        public static final String EVENT_GOTO_STAR_EVALUATE = "event_goto_star_evaluate";

        /**
         * The value block_driver_submit has no event_ prefix, unlike nearly every other key in
         * this class.
         */
        public static final String BLOCK_DRIVER_SUBMIT = "block_driver_submit";

        //评价详情页消息
        //评价页显示星级页并加载星标数据完成
        public static final String EVENT_EVALUATE_DATA_LOAD_SUCCESS = "event_evaluate_data_load_success";
        //加载评价页数据失败
        public static final String EVENT_EVALUATE_DATA_LOAD_FAIL = "event_evaluate_data_load_fail";
        //加载评价页数据完成，可以开始互斥显示
        public static final String EVENT_EVALUATE_DATA_FINISH_TO_SHOW = "event_evaluate_data_finish_to_show";

        /**
         * The value is event_key_board_show: it drops evaluate from the name and splits keyboard
         * into two words, and the hide key below does the same.
         */
        public static final String EVENT_EVALUATE_KEYBOARD_SHOW = "event_key_board_show";
        public static final String EVENT_EVALUATE_KEYBOARD_HIDE = "event_key_board_hide";

        // 放弃最佳视野刷新
        public static final String EVENT_GIVE_UP_BEST_VIEW_REFRESH = "event_give_up_best_view_refresh";
    }

    /**
     * In Map, the car-loop keys use an event_car_sliding_ prefix even though they are declared
     * here rather than in CarSliding.
     */
    public static class Map{
        public static final String EVENT_MAP_RESETMAP_CLICK = "event_map_resetmap_click";
        /**
         * Both reset keys start event_map_reset; only the rest of the string separates this
         * optimal-status key from the click key.
         */
        public static final String EVENT_MAP_RESET_OPTIMAL_STATUS = "event_map_reset_optimal_status";
        public static final String EVENT_MAP_UPDATE_WAIT_TIME = "event_map_update_wait_time";
        public static final String EVENT_MAP_UPDATE_CAR_POOL_ICON= "event_map_update_car_pool_icon";
        public static final String EVENT_START_CAR_LOOP = "event_car_sliding_start_loop";
        public static final String EVENT_STOP_CAR_LOOP = "event_car_sliding_stop_loop";
    }

    /**
     * Holds only two keys, both with event_car_sliding_ strings.
     */
    public static class CarSliding{
        public static final String EVENT_CAR_SLIDING_REQUEST = "event_car_sliding_request";
        /**
         * Match this value exactly as written; it does not spell departure the way the constant
         * name does.
         */
        public static final String EVENT_CAR_SLIDING_DEPARTURE_WINDOW_INFO = "event_car_sliding_deparutre_window_info";
    }

    /**
     * These keys are separate from ServiceEnd.EVENT_GIVE_UP_BEST_VIEW_REFRESH, which uses a
     * different string.
     */
    public static class BestView{
        public static final String EVENT_BEST_VIEW_REFRESH_INVOKE = "event_best_view_refresh_invoke";
        public static final String EVENT_BEST_VIEW_NEARS_DRIVERS = "event_best_view_nears_drivers";
    }

    /**
     * The show key has no suffix, while hide and result add _hide and _result to the same base
     * string.
     */
    public static class DynamicPrice {
        //动态加价
        public static final String EVENT_DYNAMIC_PRICE = "event_dynamic_price";
        public static final String EVENT_DYNAMIC_PRICE_HIDE = "event_dynamic_price_hide";
        public static final String EVENT_DYNAMIC_PRICE_RESULT = "event_dynamic_price_result";

    }

    /**
     * Two recover keys plus a category string, airport, which has no event_ prefix.
     */
    public static class AirportEvent {
        public static final String EVENT_RECOVER_DEPARTURE = "event_recover_departure";
        public static final String EVENT_RECOVER_ARRIVAL = "event_recover_arrival";
        public static final String CATEGORY_AIRPORT = "airport";
    }

    public static class Pay {
        /**
         * Match the value exactly as written; its spelling of objection follows the constant name,
         * not the usual word.
         */
        public static final String EVENT_FEE_OEBJECTION_INFO = "event_fee_oebjection_info";
    }

    /**
     * Every key here starts with event_info_window_; all but the hide key continue with show_.
     */
    public static class InfoWindow {

        //信息窗 单行加载
        public static final String EVENT_INFO_WINDOW_SHOW_ONE_LINE_LOADING = "event_info_window_show_one_line_loading";

        public static final String EVENT_INFO_WINDOW_HIDE = "event_info_window_hide";

        /**
         * The home variant adds _home to the common string, so the two are distinct keys.
         */
        public static final String EVENT_INFO_WINDOW_SHOW_COMMON = "event_info_window_show_common";
        public static final String EVENT_INFO_WINDOW_SHOW_COMMON_HOME = "event_info_window_show_common_home";
        public static final String EVENT_INFO_WINDOW_SHOW_CIRCLE_COUNT = "event_info_window_show_circle_count";
        public static final String EVENT_INFO_WINDOW_SHOW_CIRCLE_TWO_SIDE = "event_info_window_show_circle_two_side";
        public static final String EVENT_INFO_WINDOW_SHOW_TWO_LINE_LOADING = "event_info_window_show_two_line_loading";
        public static final String EVENT_INFO_WINDOW_SHOW_END_CONFIRM = "event_info_window_show_end_confirm";
        /**
         * Extends the circle two-side string with _span, giving a separate key from
         * EVENT_INFO_WINDOW_SHOW_CIRCLE_TWO_SIDE.
         */
        public static final String EVENT_INFO_WINDOW_SHOW_CIRCLE_TWO_SIDE_SPAN = "event_info_window_show_circle_two_side_span";
    }

    /**
     * Both values lack the event_ prefix that the constant names carry, for example
     * modify_phone_clicked.
     */
    public static class PhoneProtect {
        public static final String EVENT_MODIFY_PHONE_CLICKED = "modify_phone_clicked";
        public static final String EVENT_HIDE_MODIFY_PHONE = "hide_modify_phone";
    }

    /**
     * The first two values start x_panel_ with no event_ prefix, while the safety key keeps
     * event_.
     */
    public static class XPanel {
        public static final String EVENT_X_PANEL_BACK_TO_NORMAL = "x_panel_back_to_normal";
        public static final String EVENT_X_PANEL_SINGLE_REFRESH = "x_panel_single_refresh";
        public static final String EVENT_SAFETY_FEATURE_CHANGE_SHOW = "event_safety_feature_change_show";

    }
}
