/*
 * Gson-mapped holder for overlap information: an integer flag read from is_overlap and a title.
 * isOverLap() turns the flag into a boolean that is true only for the value 1.
 */
package com.didi.sdk.address.address.entity;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

/**
 * 与“重叠导航区域”有关的信息
 */
public class OverLap implements Serializable {
    @SerializedName("is_overlap")
    public int isOverLap; // 1-选中的地址位于导航可能存在重叠的区域 0-否

    @SerializedName("title")
    public String title;

    public boolean isOverLap() {
        return (isOverLap == 1);
    }

    @Override
    public String toString() {
        return "OverLap{" +
                "isOverLap=" + isOverLap +
                ", title='" + title + '\'' +
                '}';
    }
}
