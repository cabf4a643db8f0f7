/*
 * Three groups, each with a display label and a weight; EnvTool sorts by descending weight, so
 * ENVIRONMENT (19) comes before DATATOOLS (18) and OTHERTOOLS (17).
 */
package com.didi.sdk.envsetbase.toolbase;

/**
 * Item之间通过group权重排序
 *
 */
public enum EnvGroup {

    /**
     * 权重越高，展示越靠前
     */
    ENVIRONMENT("环境相关", 19),

    /**
     * 数据相关
     */
    DATATOOLS("数据相关", 18),

    /**
     * 其他
     */
    OTHERTOOLS("其他工具", 17);

    private String groupName;

    private int groupWeight;

    private EnvGroup(String name, int weight) {
        this.groupName = name;
        this.groupWeight = weight;
    }

    public int getWeight() {
        return groupWeight;
    }

}
