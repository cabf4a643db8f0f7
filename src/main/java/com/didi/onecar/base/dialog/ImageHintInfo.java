/*
 * Fields read by ImageHintDialog; with no setters, only same-package code fills them.
 */
package com.didi.onecar.base.dialog;

public class ImageHintInfo extends DialogInfo {
    String imageUrl;
    String title;
    String subtitle;
    String extraText;

    public ImageHintInfo(int type) {
        super(type);
    }
}
