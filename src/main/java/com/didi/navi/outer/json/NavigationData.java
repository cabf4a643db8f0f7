/*
 * Carries one navigation response: raw protocol bytes, traffic events and statuses, per-route
 * ETAs, server time and expiry. It also has slots for parsed TrafficData and a flag recording
 * whether parsing has happened.
 */
package com.didi.navi.outer.json;

import com.didi.navi.core.model.car.RouteGuidanceTrafficStatus;
import com.didi.navi.core.model.car.RouteGuidanceTrafficTime;

import java.util.List;

/**
# handleHawkeye共有四处场景设置TrafficEvent字段，分别是：
# 通过TMC协议建立的管道通道推送进行设置，其中该场景对应refreshTrafficEvent为true
# WS协议的numf字段中，其refreshTrafficEvent为false
# ev=1时，刷新路况后设置
# ev=2时，刷新路况时设置
 */
public class NavigationData {

    public byte[] data;// NAV2 协议内容，可能包含有PB路况
    public byte[] extendData;
    public byte[] trafficEvent;
    @Deprecated
    public List<Integer> etas;// 不使用了,为了防止方案中这个字段需要留着
    public List<TrafficEta> trafficEtas;// 带routeId的ETA信息
    /**
     * Defaults to true, so only callers that set it false opt out.
     */
    public boolean refreshTrafficEvent = true;
    public String charset = "";
    public int ret_code = 0; // 0代表成功，其它失败
    public int expireTime;   // 单位秒, -1为永不过期，0或者其他为已过期
    /**
     * @field 驾驶交通事件,是<code>List<RouteGuidanceTrafficStatus></code>的序列化结果
     */
    public List<RouteGuidanceTrafficStatus> trafficStatuses;
    public List<RouteGuidanceTrafficTime> trafficTimes;
    public long serverTimestamp; //服务器时间时间戳
    public boolean mandatory = false;// 是否强拉回
    /**
     * Stored independently of extendData; nothing here keeps the two in step.
     */
    public boolean hasExtendData;
    // 记录pb解析的数据,流量信息
    public TrafficData parseData = null;
    public List<TrafficData> optionRouteParseDatas = null;
    public boolean hasParse = false;
    public long pblogTimeStamp;

    /**
     * Pairs a route id with its ETA values in seconds.
     */
    public static class TrafficEta {
        public long routeId;
        public List<Integer> etaSeconds;
    }

}
