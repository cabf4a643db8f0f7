package com.didi.map.flow.model;

/**
 * 分段加价 小红点配置
 */
public class MapFlowOCEstimateSpanConfig {

    /**
     * 计价开始里程
     */
    public int start;
    /**
     * 计价结束里程
     */
    public int end;
    /**
     * 小红点文案
     */
    public String text;
    /**
     * 小红点类型
     */
    public int type;
}
