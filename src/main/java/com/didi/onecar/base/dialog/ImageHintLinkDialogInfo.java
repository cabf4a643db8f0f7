/*
 * Carries an image resource id, title, subtitle, button and link texts, and a click listener for a
 * hint dialog with a link; the fields are package-private and set through chainable setters after
 * construction.
 */
package com.didi.onecar.base.dialog;

import android.view.View;

/**
 * description: 带图片提示文案
 */
public class ImageHintLinkDialogInfo extends DialogInfo {

    /**
     * Stays 0, the int field default, until setImageResId is called.
     */
    int imageResId;
    String title;
    String subtitle;
    String button;
    String linkText;
    View.OnClickListener clickListener;

    public ImageHintLinkDialogInfo(int dialogId) {
        super(dialogId);
    }

    public ImageHintLinkDialogInfo setImageResId(int res) {
        imageResId = res;
        return this;
    }
    public ImageHintLinkDialogInfo setTitle(String title){
        this.title = title;
        return this;
    }

    public ImageHintLinkDialogInfo setSubtitle(String subtitle){
        this.subtitle = subtitle;
        return this;
    }


    public String getLinkText() {
        return linkText;
    }

    /**
     * Returns void unlike the other setters, so it cannot sit inside a call chain and must be its
     * own statement.
     */
    public void setLinkText(String linkText) {
        this.linkText = linkText;
    }


    public ImageHintLinkDialogInfo setButton(String button) {
        this.button = button;
        return this;
    }

    public ImageHintLinkDialogInfo setListener(View.OnClickListener clickListener) {
        this.clickListener = clickListener;
        return this;
    }
}
