package com.didichuxing.dfbasesdk.logupload2;

import java.io.Serializable;

/**
 * One event of the face SDK's log report: the session it belongs to, the app and device it ran on,
 * and the event's own detail and extra data (JSON text).
 */
public class LogReportParams implements Serializable {
    public String bizCode;
    public String sessionId;
    public String token;
    public String eventId;
    public String eventDetail;
    public String extra;
    public String sdkVersion;
    public String appPac;
    public String pkgName;
    public String clientOS;
    public String appVersion;
    public String appVer;
    public String model;
    public String userAgent;
    public String ddfp;
    public String brand;
    public String cpu;
}
