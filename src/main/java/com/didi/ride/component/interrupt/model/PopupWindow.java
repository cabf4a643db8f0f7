/*
 * Client-side popup model holding texts, image and link URLs, buttons, and a JSON string of extra
 * data from which getUnPayOrderNum reads one count.
 */
package com.didi.ride.component.interrupt.model;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;
import java.util.ArrayList;

import org.json.JSONObject;

public class PopupWindow implements Serializable {
    @SerializedName("title")
    public String title;
    @SerializedName("subTitle")
    public String subTitle;
    @SerializedName("content")
    public String content;
    @SerializedName("imgUrl")
    public String imgUrl;
    @SerializedName("data")
    public String data;
    @SerializedName("buttonModels")
    public ArrayList<ButtonModel> buttonModels;
    @SerializedName("h5Url")
    public String h5Url;
    @SerializedName("jumpUrl")
    public String jumpUrl;

    /**
     * Parses data as a JSON object and returns its unPayOrderNum, so {"unPayOrderNum":2} gives 2.
     * A missing or non-numeric key gives 0, and so does any parse exception, which only prints its
     * stack trace.
     */
    public int getUnPayOrderNum() {
        int unPayOrderNum = 0;
        try {
            JSONObject jsonObject = new JSONObject(data);
            unPayOrderNum = jsonObject.optInt("unPayOrderNum", 0);

        } catch (Exception e) {
            e.printStackTrace();
        }
        return unPayOrderNum;
    }

    public class ButtonModel implements Serializable {
        @SerializedName("action")
        public int action;
        @SerializedName("name")
        public String name;
    }

}
