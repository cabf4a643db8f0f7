/*
 * Holds one rating label that Gson reads from JSON or a caller builds by hand. It has an id, a
 * type, a label type, a display name and an optional image URL.
 */
package com.quavinex.blackhorse.data.report;

import com.google.gson.annotations.SerializedName;

public class EvaluateLabel {
    /**
     * Values for labelType: one positive kind and two negative kinds, split by whether a fault is
     * involved.
     */
    public static final int POSITIVE_LABEL = 1;
    public static final int NEGATIVE_FAULT_LABEL = 2;
    public static final int NEGATIVE_NOT_FAULT_LABEL = 3;
    public static final int INVALID_LABEL_TYPE = -1;

    //当前label的id
    @SerializedName("id")
    public long id;

    @SerializedName("type")
    public int type;

    /**
     * Starts at INVALID_LABEL_TYPE, so a label whose JSON has no labelType key stays at -1 rather
     * than 0.
     */
    @SerializedName("labelType")
    public int labelType = INVALID_LABEL_TYPE;

    //用于标签显示
    @SerializedName("name")
    public String name;

    //图片地址，不一定有
    @SerializedName("imgUrl")
    public String imgUrl;

    /**
     * With a no-argument constructor present, Gson builds instances through it, so the labelType
     * default of -1 is kept.
     */
    public EvaluateLabel() {
    }

    public EvaluateLabel(long id, int type, int labelType, String name) {
        this.id = id;
        this.type = type;
        this.labelType = labelType;
        this.name = name;
    }
}
