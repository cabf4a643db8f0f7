/*
 * Shared string names for background tasks, one per kind of work such as scanning, connecting and
 * reading or writing blocks.
 */
package com.didi.openble.common.constant;

/**
 * 后台任务名称
 */
public interface TaskName {

    String PREPARE = "prepare";
    String SCAN = "scan";
    String SCAN_FOR_RSSI = "scan_for_rssi";
    String CONNECT = "connect";
    String DIRECT_CONNECT = "direct_connect";
    String COMMUNICATION = "communication";
    String PLATFORM_TOKEN = "platform_token";
    String READ_BLOCK = "read_block";
    String WRITE_BLOCK = "write_block";

}
