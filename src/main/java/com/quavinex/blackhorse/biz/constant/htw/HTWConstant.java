package com.quavinex.blackhorse.biz.constant.htw;

/**
 * htw相关常量
 */
public class HTWConstant {
    //透传行为1 发起解锁
    public static final int BEHAVE_UNLOCK = 1;
    //透传行为2 展示文案
    public static final int BEHAVE_SHOW_MSG = 2;

    /**
     * Value to store under KEY_SUB_CHANNEL for the inner sub-channel.
     */
    public static final int SUB_CHANNEL_INNER = 160;

    /**
     * The KEY_ constants are key names for passing values between components, so the sender and
     * the receiver must use the same ones.
     */
    public static final String KEY_MSG_TYPE = "key_msg_type";
    public static final String KEY_MSG_DATA = "key_msg_data";
    public static final String KEY_INPUT_BICYCLE_NO = "key_input_bicycle_no";
    public static final String KEY_INPUT_BICYCLE_TYPE = "key_input_bicycle_type";
    public static final String KEY_SCAN_RESULT = "key_scan_result";

    /**
     * Holds one of the BEHAVE_ values, which decides whether the redirect starts an unlock or
     * shows a message.
     */
    public static final String KEY_REDIRECT_BEHAVE = "key_redirect_behave";
    public static final String KEY_REGION_CITYID = "key_region_cityid";
    public static final String KEY_REGION_SWITCH = "key_region_switch";
    public static final String KEY_REGION_VERSION = "key_region_version";
    public static final String KEY_REGION_DATA = "key_region_data";
    public static final String KEY_SUB_CHANNEL = "key_sub_channel";

    /**
     * Server error codes of the order calls (finish order, out trade id). 110202: the order has
     * already ended, so its trade id is fetched for payment; 110302: the order can no longer be
     * changed, so the page shows the message and leaves. The same codes stand in
     * com.didi.bike.htw.biz.trace.TraceConstants.ErrorCode as orderTimeout and orderFailed.
     */
    public static class ErrorCode {
        public static final int ORDER_FINISHED = 110202;
        public static final int FORCE_FINISHED = 110202;
        public static final int ORDER_UNPAID = 110202;

        public static final int ORDER_INVALID = 110302;
        public static final int RETURN_BIKE_FAILED = 110302;
        public static final int ORDER_STATE_CHANGED = 110302;
    }
}
