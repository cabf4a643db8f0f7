/*
 * Defines the string keys that name and classify UI components, as public static final String
 * constants grouped under two nested holders: Names for component names and Types for component
 * types. There are no methods, no mutable state and no required call order; callers only read the
 * constants. Every value is a compile-time constant, so Java copies the literal into each class
 * that uses it, and a changed value reaches those classes only after they are recompiled. Many
 * values are the same in both holders, so a bare string does not show which holder it came from.
 */
package com.didi.onecar.component.base;

/**
 * Declares no fields or methods of its own; constants are reached through the nested holders, as
 * in Components.Names.TIPS or Components.Types.TYPE_TIPS, which both hold "tips".
 */
public class Components {

    /**
     * 组件名称常量
     */
    public final static class Names {
        /**
         * Names values mostly end in _common where the paired Types value has no suffix, as with
         * ESTIMATE_COMMON "estimate_common" against Types.TYPE_ESTIMATE "estimate". TIPS breaks
         * that pattern and equals Types.TYPE_TIPS, so look up each pair rather than deriving one
         * string from the other.
         */
        public static final String TIPS = "tips";                                             //背景内容Tip
        public static final String TIPS_ENTRANCE = "tips_entrance";
        public static final String TIPS_PAY = "tips_pay";
        public static final String FORM_COMMON = "form_common";                               //表单栏
        /**
         * Compare against this constant rather than a string built from its identifier: the value
         * is "form_hypetxt", while Types.TYPE_FORM_HYPETEXT holds "form_hypetext", so the two
         * spellings never match each other.
         */
        public static final String FORM_HYPETEXT = "form_hypetxt";                            //超链接滚动文本提示区域，提供文字和跳转地址，支持滚动和弹窗提示
        public static final String FORM_LINK_PRODUCT = "form_link_product";
        public static final String ESTIMATE_COMMON = "estimate_common";                       //估价栏
        public static final String HOME_GUIDE_COMMON = "home_guide_common";                   //首页气泡推荐
        public static final String PASSENGER_COMMON = "passenger_common";                     //乘客联系方式
        public static final String DEPARTURE_CONFIRM = "departure_confirm";                   //出发时间确认
        public static final String DEPARTURE_COMMON = "departure_common";                     //出发时间
        /**
         * Despite the COMMON in the identifier, the value has no _common suffix and is the same as
         * Types.TYPE_DATETIME, so "datetime" matches a constant in both holders.
         */
        public static final String DATETIME_COMMON = "datetime";
        public static final String REMARK_COMMON = "remark_common";                           //备注
        public static final String FORM_RESERVATIONDRIVER = "form_reservationdriver_common";  //筛选司机项
        /**
         * Its type counterpart is Types.TYPE_BOOKING_ASSIGN with the value "type_booking_assign".
         * Here the type string adds a type_ prefix instead of the name string carrying a suffix.
         */
        public static final String BOOKING_ASSIGN = "booking_assign";
        public static final String CALL_COMMON = "call_common";                               //下单按钮
        public static final String EVALUATE_COMMON = "evaluate_common";                       //服务评价
        public static final String EVALUATE_ENTRANCE_COMMON = "evaluate_entrance_common";     //服务评价入口
        public static final String CHANGE_CALL = "change_call_common";                        //呼叫按钮变换
        public static final String CAR_SAIL = "car_sail_common";                              //星级服务标签
        public static final String CAR_SEAT_COMMON = "car_seat_common";                       //空座有优惠
        public static final String MESSAGE_COMMON = "message_common";                         //消息组件
        public static final String STATION_BANNER = "station_banner";                         //火车站主banner
        /**
         * Declared in Names despite its TYPE_ prefix, and its value "pudo" is the same as
         * Types.TYPE_PUDO. Static imports of both holders' TYPE_PUDO into one class would make the
         * bare name ambiguous, so qualify it.
         */
        public static final String TYPE_PUDO = "pudo";
        public static final String CAR_SLIDING_COMMON = "car_sliding_common";                      //车型广告
        public static final String LADY_SAFETY_COMMON = "lady_safety_common";                      //女性安全
        public static final String CAR_TYPE_COMMON = "car_type_common";                        //注册新组件体系的车型
        /**
         * Distinct from NEW_BANNER_COMMON ("new_banner_common"), yet "banner_common" is a suffix
         * of that value, so an endsWith test would accept both. Compare with equals.
         */
        public static final String BANNER_COMMON = "banner_common";                        //广告位
        public static final String STATION_GUIDE_COMMON = "station_guide_common";
        public static final String MAP_FLOW_DELEGATE = "map_flow_delegate";
        /**
         * The identifier lacks COMMON but the value "mis_config_common" has it.
         * Types.TYPE_MIS_CONFIG is "mis_config".
         */
        public static final String MIS_CONFIG = "mis_config_common";
        public static final String PAYMENT_COMMON = "payment_common";                         //支付方式
        public static final String STATION_POOL_COMMON = "station_pool_common";               //火车拼车单子区域
        public static final String PAY_ENTRANCE_COMMON = "pay_entrance_common";               //结算第一个item
        /**
         * Its value begins with "payment_universal", the same as PAYMENT_UNIVERSAL_COMMON. A
         * startsWith test on "payment_universal" would therefore match both keys.
         */
        public static final String PAYMENT_UNIVERSAL_HUMMER_COMMON = "payment_universal_hummer_common";   //统一支付
        public static final String GUA_FORM_PAY_WAY_COMMON = "gua_form_pay_way_common";
        public static final String MARKET_RATE_COMMON = "market_rate_common";                             //市场费率

        /**
         * CARPOOL_TRAVEL and CARPOOL_TIME keep bare values here, and their Types pairs add a
         * prefix instead: "type_carpool_travel" and "type_carpool_time".
         */
        public static final String CARPOOL_TRAVEL = "carpool_travel";                         //行程管理（并称之为拼车出行）
        public static final String CARPOOL_TIME = "carpool_time";                             //拼车 ---时间选择模块
        /**
         * CUSTOM_FEATURE_COMMON's "custom_feature_common" is a suffix of this value. In Types the
         * pair is NEW_TYPE_CUSTOM_FEATURE "new_custom_feature" against TYPE_CUSTOM_FEATURE
         * "custom_feature".
         */
        public static final String NEW_CUSTOM_FEATURE_COMMON = "new_custom_feature_common";   //拼车 ---个性化诉求
        public static final String SELECTDRIVER_COMMON = "selectdriver_common";
        public static final String HOME_SPECIFYSELECT_TAB_COMMON = "home_specifyselect_tab_common";
        public static final String HOME_SPECIFY_DRIVER_COMMON = "home_specify_driver_common";
        public static final String REGIONAL_PASSENGER_COMMON = "regional_passenger_common"; //拼车 ---地域性乘客
        public static final String VIP_CARD_COMMON = "vip_card_common";
        /**
         * The identifier has no COMMON but the value is "diversion_common". Types.TYPE_DIVERSION
         * is "diversion".
         */
        public static final String DIVERSION = "diversion_common"; //一口价顺路拼车分流
        public static final String CARPOOL_CARD_COMMON = "carpool_card_common";               //拼车 ---拼车卡营销功能
        public static final String VIP_SHARE_CARD_COMMON = "vip_share_card_common";
        public static final String WILLING_WAIT_COMMON = "willing_wait_common";               //小拼车、口碑值模块
        public static final String PREMIUM_PROTECTION = "premium_protection";                 //溢价承诺
        /**
         * Same value as Types.TYPE_RIGHT_COUNT, with no _common suffix.
         */
        public static final String RIGHT_COUNT = "right_count";                               //安全中心右上角的cicle组件加入到此组件中
        /**
         * "safety" equals Types.TYPE_SAFETY. It is distinct from SAFETY_GUARD
         * "safety_guard_common" and SAFETY_CONVOY "safety_convoy_common", which share it only as a
         * prefix.
         */
        public static final String SAFETY = "safety";                                         //安全中心

        public static final String FORM_LABEL = "form_label";                                 //标签条目
        public static final String WEATHER = "weather";                                       //天气
        public static final String ADD_EMERGENCY_CONTACT_COMP = "add_emergency_contact_comp"; //添加紧急联系人提示
        public static final String NEW_EVALUATE = "new_evaluate";
        public static final String STAR_EVALUATE = "star_evaluate";                           //订单完成页的评价
        public static final String MODIFY_STAR_EVALUATE = "modify_star_evaluate";
        public static final String NEW_QUEUE_CARD = "new_queue_card";
        public static final String MODIFY_QUESTIONARE_EVALUATE = "modify_questionare_evaluate";
        public static final String CARPOOL_NEGATIVE_EVALUATE = "carpool_negative_evaluate";    //差评滞后提交评价
        public static final String HOME_PERSONALIZED_RECOMMENDATION = "home_personalized_recommendation";//首页个性化引导

        public static final String DOUBLE_PICKER_COMMON = "double_picker_common";   //双层级选择器
        public static final String EVALUATE_OPERATING_COMMON = "evaluate_operating_common";

        public static final String SCTX_COMMON = "sctx_common";
        public static final String CARPOOL_SCTX_COMMON = "carpool_sctx_common";
        /**
         * Same value as Types.TYPE_CAR_LIST. RECOMMEND_CAR_LIST is a separate key whose value also
         * ends in "car_list".
         */
        public static final String CAR_LIST = "car_list";   //更多车型列表
        //XPANEL，动态面板组件
        public static final String XPANEL = "xpanel";
        public static final String TIP_COMMON = "tip_common";

        //新双页面车型组件
        public static final String NEW_XPANEL = "new_xpanel";
        /**
         * BILL_INFO and PANEL_HEADER hold exactly the same strings as Types.TYPE_BILL_INFO and
         * Types.TYPE_PANEL_HEADER.
         */
        public static final String BILL_INFO = "bill_info";
        public static final String PANEL_HEADER = "panel_header";
        public static final String OPERATION_COMMON = "operation_common";
        public static final String SAME_WAY = "same_way_common";
        public static final String HOME_WEB_COMMON = "home_web_common";
        public static final String TIME_PICKER_COMMON = "time_picker_common";
        /**
         * Unlike the other CONFIRM_ names, this value is the same as its Types counterpart. For
         * example, CONFIRM_ADDRESS "confirm_address" pairs with "type_confirm_address", but this
         * one pairs with "confirm_bottom_panel".
         */
        public static final String CONFIRM_BOTTOM_PANEL = "confirm_bottom_panel";
        //驾驶卡顶部通用消息栏
        public static final String HOME_MESSAGE_BAR_COMMON = "home_message_bar_common";

        public static final String TIME_SPAN = "time_span";
        //推荐车辆
        public static final String RECOMMEND_CAR_LIST = "recommend_car_list";

        public static final String WAITING_GUIDE_COMMON = "waiting_guide_common";
        public static final String BOTTOM_GUIDE_COMMON = "bottom_guide_common";
        //新XPanel
        public static final String XPANEL_PAGE = "panel_page";
        /**
         * The neighbouring XPANEL_PAGE holds "panel_page", with no x. The Types pairs are
         * "type_panel_page" and "type_xpanel_top_message".
         */
        public static final String XPANEL_TOP_MESSAGE_COMMON = "xpanel_top_message_common";
        public static final String SCROLL_CARD_COMMON = "scroll_card_common";
        public static final String OPERATING_ACTIVITY_COMMON = "operating_activity_common";
        public static final String POP_ICON = "pop_icon";

        public static final String ORDER_INFO_BAR_COMMON = "order_info_bar_common";
        public static final String FUNCTION_GUIDE = "function_guide";
        /**
         * The identifier lacks COMMON but the value ends in _common. Types.TYPE_SAFETY_GUARD is
         * "safety_guard".
         */
        public static final String SAFETY_GUARD = "safety_guard_common";
        public static final String SUB_PAGE_NAVIGATOR = "sub_page_navigator";
        public static final String SAFETY_CONVOY = "safety_convoy_common";
        public static final String PAYMENT_UNIVERSAL_COMMON = "payment_universal_common";

        /**
         * Paired with Types.TYPE_ANYCAR, which adds a prefix: "type_anycar".
         */
        public static final String ANYCAR = "anycar";//任意车

        public static final String NEW_BANNER_COMMON = "new_banner_common";  //广告位
        public static final String TRIP_CLOUD_BANNER = "trip_cloud_banner";

        public static final String WALK_NAV = "walk_nav";  //步行换乘导航面板组件

        public static final String THANKS_BONUS = "thanks_bonus";//乘客端感恩发券

        public static final String ENTRANCE_PANEL = "entrance_panel";
        public static final String BEST_VIEW = "best_view";
        public static final String RESET_MAP_COMMON = "reset_map_common";//重置地图
        public static final String HOME_COMMENT_COMMON = "home_comment_common";

        // 机场业务
        public static final String AIRPORT_FORM = "airport_form";
        /**
         * AIRPORT_FORM, AIRPORT_BANNER, AIRPORT_TIME, HOME_DESTINATION, AIRPORT_CONFIRM and
         * HOME_AIRPORT_TIPS all hold the same strings as their Types.TYPE_ counterparts.
         */
        public static final String AIRPORT_BANNER = "airport_banner";
        public static final String AIRPORT_TIME = "airport_time";
        /**
         * HOME_DESTINATION_COMMON and HOME_DESTINATION are two separate Names keys. Only the one
         * without the suffix equals Types.TYPE_HOME_DESTINATION.
         */
        public static final String HOME_DESTINATION_COMMON = "home_destination_common";
        public static final String HOME_DESTINATION = "home_destination";
        /**
         * The value "home_airport_tab" has an underscore that Types.TYPE_HOME_AIRPORTTAB
         * ("home_airporttab") lacks, so the two strings differ.
         */
        public static final String HOME_AIRPORTTAB = "home_airport_tab";
        /**
         * HOME_AIRPORTCIP and HOME_AIRPORTGUIDE pair with Types values that insert "tool":
         * "home_airport_tool_cip" and "home_airport_tool_guide".
         */
        public static final String HOME_AIRPORTCIP = "home_airport_cip";
        public static final String HOME_AIRPORTGUIDE = "home_airport_guide";
        public static final String HOME_AIRPORT_TIPS = "home_airport_tips";
        public static final String AIRPORT_CONFIRM = "airport_confirm";
        //航班信息提示
        public static final String AIRPORT_EXTRA_SERVICE = "airport_extra_service";

        public static final String CUSTOM_FEATURE_COMMON = "custom_feature_common";  //自定义个性化诉求组件，去直接集成
        public static final String MAP_LINE_COMMON = "map_line_common"; //附加地图线条组件，炫彩线备选

        /**
         * These CONFIRM_ names carry plain values. Each Types partner adds a type_ prefix, for
         * example "confirm_address" against "type_confirm_address".
         */
        public static final String CONFIRM_ADDRESS = "confirm_address"; //确认上下车地点
        public static final String TRANS_REGION_COMMON = "trans_region_common";
        /**
         * "confirm_passenger_num" and CONFIRM_PASSENGERS "confirm_passengers" share the prefix
         * "confirm_passenger", so only an equals comparison tells them apart.
         */
        public static final String CONFIRM_PASSENGER_NUM = "confirm_passenger_num";//确认乘客人数
        public static final String CONFIRM_SPECIALIZED_SERVICE = "confirm_specialized_service"; //确认拉脚的专车服务
        public static final String CONFIRM_DISPATCH_FEE = "confirm_dispatch_fee";//确认拉脚的调度费
        public static final String CONFIRM_DEPARTURE_TIME = "confirm_departure_time";//确认拉脚的出发时间
        public static final String CONFIRM_SERVICE_CUSTOM_HUSK = "confirm_service_custom_husk";
        public static final String CONFIRM_TAKE_MESSAGE = "confirm_take_message";
        public static final String CONFIRM_PAYMENT_MODE = "confirm_payment_mode";
        public static final String CONFIRM_GROUP = "confirm_group";
        public static final String CONFIRM_PASSENGERS = "confirm_passengers";

        public static final String SCENE_ENTRANCE_COMMON = "scene_entrance_common";
        public static final String SECOND_FLOOR_ENTRANCE = "second_floor_entrance_common";
        public static final String FORM_SPECIAL_PRICE = "form_special_price";  //火车拼车特惠专享价特效
        public static final String FEEDBACK = "feedback";
        public static final String TITLE_BAR = "title_bar";
        public static final String SHARE = "share";
        public static final String ROUTE_SHARE_COMMON = "route_share_common";
        public static final String INFO_WINDOW_COMMON = "info_window_common";
        public static final String TRANSPORT_CAPACITY = "transport_capacity";
        public static final String UNFINISHED_TRAVEL_QUICK_ENTRY = "unfinished_travel_quick_entry";

        public static final String CAR_PREFER_SETTING = "car_prefer_setting";

        public static final String AD_DETECTION        = "ad_detection";

        /**
         * The value starts with "name_" rather than "home_", so string checks must use this
         * constant. Its Types partner TYPE_FULL_SCREEN_EDU uses "type_full_screen_edu".
         */
        public static final String HOME_FULL_SCREEN_EDU = "name_full_screen_edu";

        /**
         * LOCK_SCREEN, LOCK_SCREEN_SLIDING and LOCK_SCREEN_SCTX each equal the matching
         * Types.TYPE_LOCK_SCREEN value. All three begin with "lock_screen", so prefix tests cannot
         * separate them.
         */
        public static final String LOCK_SCREEN = "lock_screen";//滑动区-其他组件
        public static final String LOCK_SCREEN_SLIDING = "lock_screen_sliding";//滑动区-滑动到xx状态组件
        public static final String LOCK_SCREEN_SCTX = "lock_screen_sctx";//滑动区-美化-专车
        public static final String FORM_PICKUP_METER_BANNER = "form_pickup_meter_banner";//计价器上车的表单banner组件
        public static final String PICKUP_BY_METER_COMMON = "pickup_by_meter_common";//计价器上车
        public static final String FORM_ADDRESS_COMMON = "form_address_common";
        public static final String FORM_SERVICE_AREA = "form_service_area_common";

        /**
         * Despite the COMMON in the identifier, the value is "home_gua_estimate" with no suffix.
         */
        public static final String HOME_GUA_ESTIMATE_COMMON = "home_gua_estimate";
        public static final String NOT_OPEN_CITY_COMMON = "not_open_city_common";  //未开通城市
        public static final String DRIVE_ROUTE_COMMON = "drive_route_common";
        public static final String MULTI_ROUTE_COMMON = "multi_route_common";

        public static final String ORDER_SVC_COMMON = "order_svc_common";
        public static final String RED_PACKET_COMMON = "red_packet_common";
        /**
         * GUA_FORM_PAY_WAY_COMMON's "gua_form_pay_way_common" ends with this value, so an endsWith
         * test would match both. Types.TYPE_FORM_PAY_WAY is "form_pay_way".
         */
        public static final String FORM_PAY_WAY = "form_pay_way_common";                                 //支付方式(双控件)

        public static final String DRIVER_BAR_COMMON = "driver_bar_common";
        public static final String FLOAT_CONSOLE = "float_console"; //悬浮窗

        public static final String DYNAMIC_PRICE_COMMON = "dynamic_price_common";//dynamic_price，发单时费用动态展示
        public static final String PREFER_SETTING = "prefer_setting";
        public static final String NEW_DRIVER_BAR_COMMON = "new_driver_bar_common";
        public static final String PENALTY_COMMON = "penalty_common";
        public static final String PREDICT_MANAGE = "predict_manage";
        /**
         * The value "choose_route" shares nothing with TRANS_REGION_COMMON. Its Types pair is
         * "type_choose_route", while Types.TYPE_TRANS_REGION is "trans_region".
         */
        public static final String TRAN_REGION_CHOOSE_ROUTE = "choose_route";//表单页选路

        /**
         * Paired with Types.TYPE_FAVOR, which holds "type_favor".
         */
        public static final String FAVOR = "favor";
    }

    /**
     * 组件类型常量
     */
    public final static class Types {

        /**
         * Types identifiers start with TYPE_, except this one, but their values differ in form.
         * Some carry a type_ prefix ("type_xpanel") and some are bare ("estimate"). This value
         * "new_custom_feature" ends with TYPE_CUSTOM_FEATURE's "custom_feature".
         */
        public final static String NEW_TYPE_CUSTOM_FEATURE = "new_custom_feature"; //通用组件

        // 预估价条
        public static final String TYPE_ESTIMATE = "estimate";
        public static final String TYPE_OPERATION = "operation";
        public static final String TYPE_CALL = "call";
        public static final String TYPE_CAR_SAIL = "car_sail";
        public static final String TYPE_CAR_SEAT = "car_seat";
        public static final String TYPE_CAR_TYPE = "car_type";
        public static final String TYPE_CAR_LIST = "car_list";
        /**
         * Holds "type_car_prefer_setting", distinct from TYPE_PREFER_SETTING
         * "type_prefer_setting". On the Names side the pair is "car_prefer_setting" and
         * "prefer_setting".
         */
        public static final String TYPE_CAR_PREFER_SETTING = "type_car_prefer_setting";
        // 服务评价
        public static final String TYPE_EVALUATE = "evaluate";
        // 消息组件
        public static final String TYPE_MESSAGE = "message";
        public static final String TYPE_CAR_SLIDING = "car_sliding";
        public static final String TYPE_LADY_SAFETY = "lady_safety";        //女性出行栏 活动图文链接入口
        public static final String TYPE_DIVERSION = "diversion";
        public static final String TYPE_CARPOOL_CARD = "carpool_card";      //拼车--拼车卡营销功能
        public static final String TYPE_CARPOOL_TIME = "type_carpool_time";
        public static final String TYPE_WILLING_WAIT = "willing_wait";      //小拼车、口碑值模块
        public static final String TYPE_REGIONAL_PASSENGER = "regional_passenger"; //地域性乘客
        public static final String TYPE_RIGHT_COUNT = "right_count";        //安全中心的cicle组件
        public static final String TYPE_LOCK_SCREEN = "lock_screen";        //滑动区后置固定组件
        public static final String TYPE_LOCK_SCREEN_SLIDING = "lock_screen_sliding";//滑动区-可左右滑动组件
        public static final String TYPE_LOCK_SCREEN_SCTX = "lock_screen_sctx"; //滑动区-美化专车组件
        public static final String TYPE_MIS_CONFIG = "mis_config";
        public static final String TYPE_MAP_FLOW_DELEGATE = "map_flow_delegate";
        public static final String TYPE_MAP_LINE = "map_line";
        public static final String TYPE_CUSTOM_FEATURE = "custom_feature";  //自定义个性化诉求组件，去直接集成
        public static final String TYPE_SELECTDRIVER = "selectdriver";
        public static final String TYPE_SCTX = "sctx";
        /**
         * Refer to it by the identifier as spelled, TYPE_CARPOLL_SCTX. Its value "carpool_sctx" is
         * the bare form of Names.CARPOOL_SCTX_COMMON.
         */
        public static final String TYPE_CARPOLL_SCTX = "carpool_sctx";
        /**
         * Holds "type_xpanel", whereas Names.XPANEL is "xpanel". The two strings are never equal.
         */
        public static final String TYPE_XPANEL = "type_xpanel";
        public static final String TYPE_BANNER = "banner";
        public static final String TYPE_NEW_BANNER = "new_banner";
        /**
         * Same value as Names.NEW_XPANEL, unlike TYPE_XPANEL, which has a prefix that its Names
         * partner lacks.
         */
        public static final String TYPE_NEW_XPANEL = "new_xpanel";
        public static final String TYPE_ORDER_SVC = "order_svc";
        public static final String TYPE_ORDER_INFO_BAR = "order_info_bar";
        /**
         * Names.MARKET_RATE_COMMON is "market_rate_common", while this type value uses a prefix
         * instead: "type_market_rate".
         */
        public static final String TYPE_MARKET_RATE = "type_market_rate";
        public static final String TYPE_BILL_INFO = "bill_info";
        public static final String TYPE_PANEL_HEADER = "panel_header";

        public static final String TYPE_SAME_WAY = "same_way";

        public static final String TYPE_FORM = "form";
        public static final String TYPE_TITLE_BAR = "title_bar";
        public static final String TYPE_RESET_MAP = "reset_map";
        /**
         * "departure" is the bare form of Names.DEPARTURE_COMMON. It has no relation by suffix to
         * Names.DEPARTURE_CONFIRM "departure_confirm".
         */
        public static final String TYPE_DEPARTURE = "departure";
        public static final String TYPE_DATETIME = "datetime";
        public static final String TYPE_TIME_PICKER = "time_picker";
        /**
         * Names.POP_ICON is "pop_icon" with no suffix. This value adds the type_ prefix.
         */
        public static final String TYPE_POP_ICON = "type_pop_icon";
        public static final String TYPE_PASSENGER = "passenger";
        public static final String TYPE_REMARK = "remark";
        public static final String TYPE_PAYMENT = "payment";
        /**
         * The same string is declared as Names.TYPE_PUDO.
         */
        public static final String TYPE_PUDO = "pudo";

        //机场接送入口
        public static final String TYPE_AIRPORT_BANNER = "airport_banner";
        public static final String TYPE_AIRPORT_TIME = "airport_time";

        public static final String TYPE_HOME_DESTINATION = "home_destination";
        public static final String TYPE_TRANS_REGION = "trans_region";
        public static final String TYPE_ROUTE_SHARE = "route_share";//线路页分享位
        /**
         * The confirm types add a type_ prefix to the Names values, for example
         * "confirm_passengers" to "type_confirm_passengers" and "confirm_group" to
         * "type_confirm_group".
         */
        public static final String TYPE_CONFIRM_PASSENGERS = "type_confirm_passengers";
        public static final String TYPE_CONFIRM_GROUP = "type_confirm_group";
        public static final String TYPE_FULL_SCREEN_EDU = "type_full_screen_edu";
        public static final String TYPE_CARPOOL_TRAVEL= "type_carpool_travel";
        public static final String TYPE_CONFIRM_PAYMENT_MODE = "type_confirm_payment_mode";
        public static final String TYPE_PREFER_SETTING = "type_prefer_setting";
        public static final String TYPE_FORM_SPECIAL_PRICE = "type_form_special_price";  //火车拼车特惠专享价特效
        public static final String TYPE_FORM_RESERVATIONDRIVER = "type_form_reservationdriver";
        public static final String TYPE_HOME_SPECIFY_SELECT_TAB = "type_home_specify_select_tab";
        public static final String TYPE_HOME_SPECIFY_DRIVER = "type_home_specify_driver";
        public static final String TYPE_AIRPORT_FORM = "airport_form";
        public static final String TYPE_ENTRANCE_PANEL = "entrance_panel";
        public static final String TYPE_BOOKING_ASSIGN = "type_booking_assign";
        public static final String TYPE_ANYCAR = "type_anycar";
        public static final String TYPE_FEEDBACK = "type_feedback";
        public static final String TYPE_EVALUATE_ENTRANCE = "evaluate_entrance";
        public static final String TYPE_DYNAMIC_PRICE = "dynamic_price";
        public static final String TYPE_NEW_DRIVER_BAR = "new_driver_bar";
        public static final String TYPE_PENALTY = "penalty";//罚金条
        public static final String TYPE_PREDICT_MANAGE = "predict_manage";

        public static final String TYPE_WAITING_GUIDE = "waiting_guide";

        /**
         * TYPE_TIP "tip" and TYPE_TIPS "tips" are separate keys, paired with Names.TIP_COMMON
         * "tip_common" and Names.TIPS "tips".
         */
        public static final String TYPE_TIP = "tip";

        public static final String TYPE_TIPS = "tips";

        public static final String TYPE_INFO_WINDOW = "info_window";

        public static final String TYPE_BOTTOM_GUIDE = "bottom_guide";

        //驾驶卡顶部通用消息栏
        public static final String TYPE_HOME_MESSAGE_BAR = "type_home_message_bar";

        public static final String TYPE_SCROLL_CARD = "scroll_card";

        public static final String TYPE_BEST_VIEW = "best_view";

        public static final String TYPE_SUB_PAGE_NAVIGATOR = "type_sub_page_navigator";

        public static final String TYPE_VIP_CARD = "vip_card";
        public static final String TYPE_SAFETY_GUARD = "safety_guard";

        public static final String TYPE_TIME_SPAN = "time_span";

        public static final String TYPE_RECOMMEND_CAR_LIST = "recommend_car_list";

        //等待页XPANEL展示广告位
        public static final String TYPE_XPANEL_PAGE = "type_panel_page";
        //等待页xpanel顶部消息栏
        public static final String TYPE_XPANEL_TOP_MESSAGE = "type_xpanel_top_message";
        public static final String TYPE_HOME_COMMENT = "home_comment";
        /**
         * "payment_universal" is a prefix of TYPE_PAYMENT_UNIVERSAL_HUMMER's value, so only an
         * equals comparison separates the two.
         */
        public static final String TYPE_PAYMENT_UNIVERSAL = "payment_universal";
        public static final String TYPE_PAYMENT_UNIVERSAL_HUMMER = "payment_universal_hummer";
        public static final String TYPE_SAFETY_CONVOY = "safety_convoy";
        public static final String TYPE_THANKS_BONUS = "thanks_bonus";

        public static final String TYPE_SECOND_FLOOR_ENTRANCE="second_floor_entrance";

        public static final String TYPE_MULTI_ROUTE = "multi_route";

        public static final String TYPE_STATION_POOL = "station_pool";

        public static final String TYPE_CHANGE_CALL = "change_call";

        //支付入口
        public static final String TYPE_PAY_ENTRANCE = "pay_entrance";

        public static final String TYPE_VIP_SHARE = "vip_share";

        public static final String TYPE_DRIVE_ROUTE = "drive_route";

        /**
         * Same value as Names.AIRPORT_EXTRA_SERVICE.
         */
        public static final String TYPE_AIRPORT_EXTRA_SERVICE = "airport_extra_service";

        public static final String TYPE_DOUBLE_PICKER = "double_picker";

        public static final String TYPE_FUNCTION_GUIDE = "type_function_guide";

        public static final String TYPE_WEATHER = "weather";

        public static final String TYPE_WALK_NAV = "walk_nav";

        public static final String TYPE_TRANSPORT_CAPACITY = "transport_capacity";

        public static final String TYPE_ADD_EMERGENCY_CONTACT = "add_emergency_contact";

        public static final String TYPE_NEW_QUEUE_CARD = "type_new_queue_card";

        public static final String TYPE_NEW_EVALUATE = "type_new_evaluate";

        public static final String TYPE_HOME_GUIDE = "home_guide";

        public static final String TYPE_STAR_EVALUATE = "type_star_evaluate";

        public static final String TYPE_MODIFY_STAR_EVALUATE = "type_modify_star_evaluate";

        public static final String TYPE_MODIFY_QUESTIONARE_EVALUATE = "type_modify_questionare_evaluate";

        public static final String TYPE_UNFINISHED_TRAVEL_QUICK_ENTRY = "type_unfinished_travel_quick_entry";
        /**
         * Holds "type_choose_route", paired with Names.TRAN_REGION_CHOOSE_ROUTE "choose_route".
         */
        public static final String TYPE_TRAN_REGION_CHOOSE_ROUTE = "type_choose_route";

        public static final String TYPE_AD_DETECTION        = "type_ad_detection";

        /**
         * "home_airporttab" has no underscore between airport and tab, unlike
         * Names.HOME_AIRPORTTAB "home_airport_tab".
         */
        public static final String TYPE_HOME_AIRPORTTAB = "home_airporttab";
        public static final String TYPE_HOME_PERSONALIZED_RECOMMENDATION = "type_home_personalized_recommendation";

        public static final String TYPE_CONFIRM_DEPARTURE_TIME = "type_confirm_departure_time";

        public static final String TYPE_CONFIRM_ADDRESS = "type_confirm_address";

        public static final String TYPE_CONFIRM_DISPATCH_FEE = "type_confirm_dispatch_fee";

        public static final String TYPE_CONFIRM_PASSENGER_NUM = "type_confirm_passenger_num";

        public static final String TYPE_CONFIRM_SERVICE_CUSTOM_HUSK = "type_confirm_service_custom_husk";

        public static final String TYPE_CONFIRM_TAKE_MESSAGE = "type_confirm_take_message";

        public static final String TYPE_CONFIRM_SPECIALIZED_SERVICE = "type_confirm_specialized_service";

        /**
         * One of the few confirm types without a type_ prefix. It equals
         * Names.CONFIRM_BOTTOM_PANEL.
         */
        public static final String TYPE_CONFIRM_BOTTOM_PANEL = "confirm_bottom_panel";

        public static final String TYPE_FAVOR = "type_favor";

        public static final String TYPE_FORM_LINK_PRODUCT = "type_form_link_product";
        public static final String TYPE_TIPS_PAY = "type_tips_pay";

        public static final String TYPE_HOME_WEB = "home_web";

        public static final String TYPE_SHARE = "type_share";

        public static final String TYPE_OPERATING_ACTIVITY = "type_operating_activity";

        public static final String TYPE_HOME_AIRPORT_TIPS = "home_airport_tips";

        public static final String TYPE_CARPOOL_NEGATIVE_EVALUATE = "type_carpool_negative_evaluate";

        /**
         * Written final static rather than static final. Modifier order has no effect in Java, so
         * this is a compile-time constant like the rest.
         */
        public final static String TYPE_FORM_PAY_WAY = "form_pay_way";

        public final static String TYPE_HOME_AIRPORTTOOL_CIP = "home_airport_tool_cip";

        public final static String TYPE_HOME_AIRPORTTOOL_GUIDE = "home_airport_tool_guide";

        public final static String TYPE_TIPS_ENTRANCE = "tips_entrance";

        public static final String TYPE_AIRPORT_CONFIRM = "airport_confirm";

        public static final String TYPE_FORM_SERVICE_AREA = "form_service_area";

        public static final String TYPE_STATION_GUIDE = "station_guide";

        /**
         * Adds a prefix to Names.STATION_BANNER "station_banner", while TYPE_STATION_GUIDE
         * "station_guide" drops the suffix from Names.STATION_GUIDE_COMMON instead.
         */
        public static final String TYPE_STATION_BANNER = "type_station_banner";

        public static final String TYPE_RED_PACKET = "red_packet";

        public static final String TYPE_FORM_LABEL = "type_form_label";

        public static final String TYPE_TRIP_CLOUD_BANNER = "type_trip_cloud_banner";

        public static final String TYPE_NOT_OPEN_CITY = "not_open_city";
        public static final String TYPE_SAFETY = "safety";

        /**
         * Spelled "form_hypetext", which differs from Names.FORM_HYPETEXT "form_hypetxt".
         */
        public static final String TYPE_FORM_HYPETEXT = "form_hypetext";
        public static final String TYPE_FORM_ADDRESS = "form_address";

        /**
         * Names.FLOAT_CONSOLE is the bare "float_console". This type value adds the type_ prefix.
         */
        public static final String TYPE_FLOAT_CONSOLE = "type_float_console";

        public static final String TYPE_SCENE_ENTRANCE = "scene_entrance";

        public static final String TYPE_DRIVER_BAR = "driver_bar";
        //服务评价
        public static final String TYPE_EVALUATE_OPERATING = "evaluate_operating";
        public static final String TYPE_FORM_PICKUP_METER_BANNER = "type_form_pickup_meter_banner";
        public static final String TYPE_PREMIUM_PROTECTION = "type_premium_protection";
        /**
         * The bare form of Names.PICKUP_BY_METER_COMMON. By contrast,
         * TYPE_FORM_PICKUP_METER_BANNER adds a prefix to Names.FORM_PICKUP_METER_BANNER.
         */
        public static final String TYPE_PICKUP_BY_METER = "pickup_by_meter"; //计价器上车详情
    }
}
