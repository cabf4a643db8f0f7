package com.didi.onecar.trace.black;

/**
 * description：监测规则
 */
public class TrackRule {

    // 规则：无效的埋链元素
    public static final String rule_xpanel = "xpanel";

}
