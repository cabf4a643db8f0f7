package com.garvilix.prism.tool.playback.model;

import java.util.HashMap;

/**
 * One captured event in a playback sequence.
 */
public class EventInfo {

    /**
     * 事件类型
     */
    public int eventType;

    /**
     * 页面类型：Activity Dialog 等
     */
    public int windowType;

    /**
     * 事件发生的时间
     */
    public long takeTime;

    /**
     * 页面跳转信息或者 Click 相关信息
     */
    public Object extra;

    /**
     * 事件数据
     */
    public HashMap<String, String> eventData;

    /**
     * 事件描述
     */
    public String eventDesc;

    /**
     * 事件发生的序列索引
     */
    public int eventIndex;

    /**
     * Raw form of the event, kept as a string.
     */
    public String originData;

}
