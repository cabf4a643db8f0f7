/*
 * Holds the settings for a one-line text bubble: the text, an arrow flag, left and right icon
 * resources, bottom padding, text size and a click listener.
 */
package com.quavinex.blackhorse.baseservice.impl.map.infowindow;

import android.view.View;

/**
 *  单行文案气泡数据类
 */

public class OneMessageModel {
    private CharSequence content;
    private boolean showArrow;
    public int leftIcon;
    public int rightIcon;
    public int paddingBottom;
    public float contentTextSize;
    public View.OnClickListener onClickListener;

    public OneMessageModel(CharSequence content) {
        this.content = content;
    }

    /**
     * Leaves content null and showArrow false until the setters are called.
     */
    public OneMessageModel() {

    }

    public boolean isShowArrow() {
        return showArrow;
    }

    public void setShowArrow(boolean showArrow) {
        this.showArrow = showArrow;
    }

    public CharSequence getContent() {
        return content;
    }

    public void setContent(CharSequence content) {
        this.content = content;
    }


}
