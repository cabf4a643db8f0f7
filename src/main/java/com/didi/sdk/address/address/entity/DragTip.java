/*
 * Gson-mapped serializable holder for a drag hint: an integer flag read from is_out and a title,
 * with a toString for logging.
 */
package com.didi.sdk.address.address.entity;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

public class DragTip implements Serializable {
    @SerializedName("is_out")
    public int isOut;
    @SerializedName("title")
    public String title;

    @Override
    public String toString() {
        return "DragTip{" +
                "isOut=" + isOut +
                ", title='" + title + '\'' +
                '}';
    }
}
