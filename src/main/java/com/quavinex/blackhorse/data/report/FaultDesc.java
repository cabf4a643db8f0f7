/*
 * Holds one fault option for a report, set through the constructor with id, type, label type, name
 * and image URL, plus a selected flag.
 */
package com.quavinex.blackhorse.data.report;

public class FaultDesc {
    public static final int TYPE_NO_FAULT = 1;//type为1的时候表示没有故障

    /**
     * Same values as the matching label types in the rating labels: 3 and -1.
     */
    public static final int NEGATIVE_NOT_FAULT_LABEL = 3;
    public static final int INVALID_LABEL_TYPE = -1;

    public long id;

    //这个字段标识是否为无故障
    public int type;

    public int labelType = INVALID_LABEL_TYPE;

    public String name;

    public String imgUrl;

    /**
     * Not set by the constructor, so it starts false.
     */
    public boolean selected;

    public FaultDesc(long id, int type, int labelType, String name,String url) {
        this.id = id;
        this.type = type;
        this.labelType = labelType;
        this.name = name;
        this.imgUrl = url;
    }
}
