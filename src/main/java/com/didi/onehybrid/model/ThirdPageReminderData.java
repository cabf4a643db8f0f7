/*
 * Plain mutable holder for a reminder banner: an optional View, its text, a text color and start
 * and end background colors, all read and written through getters and setters with no checks on
 * the values.
 */
package com.didi.onehybrid.model;

import android.view.View;

public class ThirdPageReminderData {

    /**
     * Stays null until a caller supplies a view through the setter.
     */
    private View mThirdPageReminderView = null;

    /**
     * Has no default, so it stays null until set.
     */
    private String mReminderText;

    /**
     * The color defaults are '#' hex strings; this one has eight digits, alpha included, while the
     * two background defaults have six.
     */
    private String mReminderTextColor = "#FF903C15";

    private String mStartBgColor = "#FFEAD0";

    private String mEndBgColor = "#FFFBF5";


    public View getThirdPageReminderView() {
        return mThirdPageReminderView;
    }

    public void setThirdPageReminderView(View mThirdPageReminderView) {
        this.mThirdPageReminderView = mThirdPageReminderView;
    }

    public String getReminderText() {
        return mReminderText;
    }

    public void setReminderText(String mReminderText) {
        this.mReminderText = mReminderText;
    }

    public String getReminderTextColor() {
        return mReminderTextColor;
    }

    public void setReminderTextColor(String mReminderTextColor) {
        this.mReminderTextColor = mReminderTextColor;
    }

    public String getStartBgColor() {
        return mStartBgColor;
    }

    public void setStartBgColor(String mStartBgColor) {
        this.mStartBgColor = mStartBgColor;
    }

    public String getEndBgColor() {
        return mEndBgColor;
    }

    public void setEndBgColor(String mEndBgColor) {
        this.mEndBgColor = mEndBgColor;
    }


    /**
     * Builds a new object on every call, so each caller gets its own copy with the default colors
     * rather than a shared instance.
     */
    public static ThirdPageReminderData getInstance() {
        ThirdPageReminderData instance = new ThirdPageReminderData();
        return instance;
    }
}
