/*
 * Fields read by ImageHintLinkDialog; imageRes is an image resource id, and an empty linkText
 * hides the link.
 */
package com.didi.onecar.base.dialog;

import android.view.View;

public class ImageHintLinkInfo extends DialogInfo {
    int imageRes;
    String title;
    String subtitle;
    String linkText;
    String buttonText;
    View.OnClickListener linkClickListener;

    public ImageHintLinkInfo(int type) {
        super(type);
    }

    public String getLinkText(){
        return this.linkText;
    }
}
