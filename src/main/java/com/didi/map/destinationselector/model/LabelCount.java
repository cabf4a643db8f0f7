package com.didi.map.destinationselector.model;

/**
 * 文本信息以及个数
 */
public class LabelCount {
    /**
     * 标签
     */
    private String label;
    /**
     * 文本个数
     */
    private int count;

    /**
     * init
     *
     * @param label
     * @param count
     */
    public LabelCount(String label, int count) {
        // Count of text items for this label.
        this.label = label;
        this.count = count;
    }

    /**
     * get label
     *
     * @return
     */
    public String getLabel() {
        return label;
    }

    /**
     * get count
     *
     * @return
     */
    public int getCount() {
        return count;
    }
}
