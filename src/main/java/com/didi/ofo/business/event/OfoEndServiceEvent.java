/*
 * Two string keys that tell a manual end of service from an automatic one.
 */
package com.didi.ofo.business.event;

public class OfoEndServiceEvent {
    public static final String manual = "ofo_end_service_event_manual"; // 手动结束服务
    public static final String auto = "ofo_end_service_event_auto"; // 自动结束服务
}
