package com.didi.onecar.trace.store;

import java.util.List;

/**
 * 一个版本对应的埋点配置
 */
public class PointConfig {
    //版本号
    public String version;
    //监控点数组
    public List<String> pointArray;
}
