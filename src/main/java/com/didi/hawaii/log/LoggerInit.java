package com.didi.hawaii.log;

/**
 * Settings of the navigation log files, given by the host through NavigationGlobal: the phone number
 * that the file names carry ({phonenumber} in HWLogger's patterns) and the folder that a logger with no
 * folder of its own writes to.
 */
public final class LoggerInit {

    private static volatile String phoneNumber;
    private static volatile String path;

    private LoggerInit() {
    }

    public static void setPhoneNumber(String phone) {
        phoneNumber = phone;
    }

    public static void setPath(String logPath) {
        path = logPath;
    }

    static String getPhoneNumber() {
        return phoneNumber;
    }

    static String getPath() {
        return path;
    }
}
