/*
 * Gson-mapped response model for a group of education popups, turned by toEducationWindow into an
 * EducationWindow whose popups are each converted through PopupWindowRMP.
 */
package com.didi.ride.component.interrupt.model;

import com.didi.common.map.util.CollectionUtil;
import com.google.gson.annotations.SerializedName;

import java.io.Serializable;
import java.util.ArrayList;

public class EducationWindowRMP implements Serializable {
    @SerializedName("type")
    public int type;

    @SerializedName("style")
    public int style;

    /**
     * 弹窗列表
     */
    @SerializedName("windows")
    public ArrayList<PopupWindowRMP> windows;

    public EducationWindow toEducationWindow() {
        EducationWindow educationWindow = new EducationWindow();
        educationWindow.style = style;
        educationWindow.type = type;

        // When CollectionUtil reports windows as empty, the result's windows field is not assigned
        // here. Otherwise the popups are converted in list order.
        if (!CollectionUtil.isEmpty(windows)) {
            educationWindow.windows = new ArrayList<>();
            for (PopupWindowRMP popWindowRMP : windows) {
                educationWindow.windows.add(popWindowRMP.toPopupWindow());
            }
        }

        return educationWindow;
    }

}
