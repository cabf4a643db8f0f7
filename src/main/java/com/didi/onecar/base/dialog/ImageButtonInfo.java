/*
 * Carries the image URL and button label that ImageButtonDialog binds on build and on update; both
 * stay null until set, and the dialog hands them to ImageLoader and Button.setText unchanged.
 */
package com.didi.onecar.base.dialog;

/**
 * Data for ImageButtonDialog; the setters return this, so calls can be chained.
 */
public class ImageButtonInfo extends DialogInfo {
    private String imageUrl;
    private String buttonText;

    public ImageButtonInfo(int type) {
        super(type);
    }

    public ImageButtonInfo setImageUrl(String imageUrl) {
        this.imageUrl = imageUrl;
        return this;
    }

    public ImageButtonInfo setButtonText(String buttonText) {
        this.buttonText = buttonText;
        return this;
    }

    public String getImageUrl() {
        return this.imageUrl;
    }

    public String getButtonText() {
        return this.buttonText;
    }
}
