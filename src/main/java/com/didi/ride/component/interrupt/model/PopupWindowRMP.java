/*
 * Gson-mapped popup as received in responses, turned by toPopupWindow into a PopupWindow. Texts,
 * URLs and the button list carry over by reference, while the free-form data object becomes a JSON
 * string.
 */
package com.didi.ride.component.interrupt.model;

import com.google.gson.Gson;
import com.google.gson.annotations.SerializedName;

import java.io.Serializable;
import java.util.ArrayList;

public class PopupWindowRMP implements Serializable {
    @SerializedName("title")
    public String title;

    @SerializedName("subTitle")
    public String subTitle;

    @SerializedName("content")
    public String content;

    @SerializedName("imgUrl")
    public String imgUrl;

    @SerializedName("data")
    public Object data;

    @SerializedName("buttonModels")
    public ArrayList<PopupWindow.ButtonModel> buttonModels;

    @SerializedName("h5Url")
    public String h5Url;

    @SerializedName("jumpUrl")
    public String jumpUrl;

    public PopupWindow toPopupWindow() {
        PopupWindow popupWindow = new PopupWindow();
        popupWindow.title = title;
        popupWindow.subTitle = subTitle;
        popupWindow.content = content;
        popupWindow.imgUrl = imgUrl;
        // data is re-serialized with a new Gson so that PopupWindow can parse it later with
        // org.json. A null data becomes the string "null", which getUnPayOrderNum reads as 0, and
        // if serialization throws, data stays null.
        Gson gson = new Gson();
        try {
            popupWindow.data = gson.toJson(data);
        } catch (Exception e) {
        }
        popupWindow.buttonModels = buttonModels;
        popupWindow.h5Url = h5Url;
        popupWindow.jumpUrl = jumpUrl;
        return popupWindow;
    }
}
