/*
 * Gson-mapped serializable holder for one integer flag read from the key open, with a toString for
 * debugging.
 */
package com.didi.sdk.address.address.entity;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

/**
 * 专车信息
 */
public class TopicCar implements Serializable {

    @SerializedName("open")
    public int open;  // 是否展示专车图标 0-不展示 1-展示图标

    @Override
    public String toString() {
        return "TopicCar{" +
                "open=" + open +
                '}';
    }
}
