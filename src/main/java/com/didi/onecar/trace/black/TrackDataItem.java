/*
 * Defines lower-case string names for monitored items; the class holds only constants.
 */
package com.didi.onecar.trace.black;

/**
 * description：监测元素
 */
public class TrackDataItem {

    public static final String OMEGA_APOLLO = "apollo";
    public static final String OMEGA_MAP = "map";
    public static final String OMEGA_ANDROID = "android";
    public static final String OMEGA_OMG = "omg";
    public static final String OMEGA_PASSENGER_POSITION_UPLOAD = "passenger_position_upload";

    public static final String OMEGA_HTTP = "http";
    public static final String OMEGA_HTTPS = "https";
    public static final String OMEGA_SOCKET = "socket";
    public static final String OMEGA_SUS_REQ = "sus_req";
    public static final String OMEGA_PUSH = "push";
    public static final String OMEGA_APP_LAUNCH_TIME = "app_launch_time";
    /**
     * Because OmegaBlackList.fuzzyMatch tests substrings, registering "xpanel" there would also
     * block "xpanel_img_download_ret" and any other id that contains it.
     */
    public static final String OMEGA_XPANEL = "xpanel";
    public static final String OMEGA_XPANEL_IMG_DOWNLOAD_RET = "xpanel_img_download_ret";
    public static final String OMEGA_PUSH_MSG_ACK_DURATION_STAT = "push_msg_ack_duration_stat";
    public static final String OMEGA_PARKING_VIOLATION = "parking_violation";



    public static final String OMEGA_DROUTER = "drouter";
}
