package com.didi.onecar.base.dialog;

/**
 * Data for ImageButtonDialog; the fields are only read here, through the two getters.
 */
public class ImageButtonInfo extends DialogInfo {
    private String imageUrl;
    private String buttonText;

    public ImageButtonInfo(int type) {
        super(type);
    }

    public String getImageUrl() {
        return this.imageUrl;
    }

    public String getButtonText() {
        return this.buttonText;
    }
}
