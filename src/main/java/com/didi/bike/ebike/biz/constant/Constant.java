/*
 * Shared constants for the bike module: integer channel and sub-channel codes, tag strings, event
 * names, and storage keys. CityConfigManager reads and writes its cached city, region and
 * power-off-circle data under some of these keys. The channel and tag fields are not final, so an
 * assignment anywhere changes the value for every reader.
 */
package com.didi.bike.ebike.biz.constant;

/**
 * Constants
 */
public class Constant {

    /**
     * The four channel codes are distinct: -1 unknown, 0 loop, 1 bluetooth, 2 push.
     */
    public static int CHANNEL_UNKNOWN = -1;
    public static int CHANNEL_BLUETOOTH = 1;
    public static int CHANNEL_LOOP = 0;
    public static int CHANNEL_PUSH = 2;

    public static String TAG_LOOP_LOCK_STATUS = "tag_loop_lock_status";
    public static String TAG_LOOP_TEMP_LOCK_STATUS = "tag_loop_temp_lock_status";
    public static String TAG_LOOP_TEMP_UNLOCK_STATUS = "tag_loop_temp_unlock_status";

    public static final String BH_EVENT_CERT_CONFIG_GET = "bh_event_cert_config_get";
    public static final String BH_EVENT_CITY_CONFIG_GET = "bh_event_city_config_get";
    public static final String BH_EVENT_SHOW_NEAREST = "bh_event_show_nearest";

    public final static String KEY_CERT_STATE = "bh_key_cert_State";
    public final static String KEY_DEPOSIT_STATE = "bh_key_deposit_state";
    public final static String KEY_FREE_DEPOSIT_STATE = "bh_key_free_deposit_state";
    public final static String KEY_CARD_ID = "bh_key_card_id";
    /**
     * CityConfigManager stores a RegionHistory here, a map from city id to that city's
     * operating-region config.
     */
    public final static String KEY_REGION_HISTORY = "bh_key_region_history";
    /**
     * CityConfigManager stores the last CityConfig it received here, and getCityConfig reloads it
     * after the in-memory copy is lost.
     */
    public final static String KEY_CITY_CONFIG_HISTORY="bh_key_city_config_history";
    public static final String KEY_CERT_SIGN = "bh_key_cert_sign";
    public static final String KEY_NAME = "bh_key_name";
    public final static String KEY_AGE_LIMIT = "bh_key_age_limit";
    public static final String KEY_REAL_NAME = "bh_key_real_name";
    public static final String KEY_USER_AGREEMENT_ACCEPTED = "bh_key_user_agreement_accepted";
    public static final String KEY_SHOW_USER_AGREEMENT = "bh_key_show_user_agreement_new_new";
    public static final String KEY_SHOW_UNLOCKING_GUIDE_INFO_HASH = "bh_key_unlocking_guide_info_hash";
    public static final String KEY_NEED_SHOW_UNLOCKING_GUIDE = "bh_key_need_show_unlocking_guide";
    public static final String KEY_SHOW_BOOK_VEHICLE_RULE_DIALOG_COUNT = "bh_key_show_book_vehicle_rule_dialog_count";
    public static final String KEY_SHOW_SCANNER_INSTRUCTION = "bh_key_show_scanner_instruction";
    public static final String KEY_NEED_SHOW_TEMP_LOCK_GUIDE = "bh_key_need_show_temp_lock_guide";

    public static final String KEY_CACHED_MARKRT_ACTIVITY = "key_cached_markrt_activity";

    /**
     * The two sub-channel codes, 99 and 100, are distinct from each other.
     */
    public static final int SUB_CHANNEL_INNER = 99;
    public static final String KEY_SUB_CHANNEL = "key_sub_channel";
    public static final String KEY_DEPOSIT_FIRST_PAID_TRIGGER_VOUCHER = "key_deposit_first_paid_trigger_voucher";
    public static final String KEY_DATA_SOURCE = "key_data_source";
    public final static int SUB_CHANNEL_COMMON_ENTRANCE = 100;

    public static final String KEY_SEARCH_HISTORY = "key_search_history";
    /**
     * CityConfigManager stores a PowerOffCircleHistory here, a map from city id to that city's
     * power-off-circle config.
     */
    public static final String KEY_POWER_OFF_CIRCLE_HISTORY="key_power_off_circle_history";
    public final static String SCHEME_PAY_DEPOSIT = "payDeposit";

}
