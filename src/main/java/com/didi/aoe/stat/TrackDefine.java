package com.didi.aoe.stat;

public interface TrackDefine {
    /**
     * sdk init 埋点
     */
    String EVENT_INIT = "aoe_event_init";
    String KEY_MODULE_TAG = "key_module_tag";

    /**
     * AOE sdk release 埋点
     */
    String  EVENT_RELEASE = "aoe_event_release";
    /**
     * 处理耗时 ms
     */
    String KEY_PROCESS_TIME_IN_MILLS = "timec";
    /**
     * CPU使用率
     */
    String KEY_CPU_RATE = "cpu";
    /**
     * 内存使用情况
     */
    String KEY_MEMORY = "mem";


}
