/*
 * Holds a Gson-mapped popup group: a type code, a style code and a list of PopupWindow entries,
 * serializable so it can travel between components.
 */
package com.didi.bike.readyunlock.model;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;
import java.util.ArrayList;

public class EducationWindow implements Serializable {

    public static final int DEFAULT_STYLE = 7;

    /**
     * 类型
     */
    @SerializedName("type")
    public int type;

    /**
     * 弹窗样式
     */
    @SerializedName("style")
    public int style;

    /**
     * 列表消息
     */
    @SerializedName("windows")
    public ArrayList<PopupWindow> windows;
}
