/*
 * Carries an image address and three strings for a hint dialog; each setter returns this instance
 * so calls can chain after the constructor.
 */
package com.didi.onecar.base.dialog;

public class ImageHintDialogInfo extends DialogInfo {
    /**
     * Package-private, so code in this package reads these fields directly; no getters exist.
     */
    String imageUrl;
    String title;
    String subtitle;
    String button;

    public ImageHintDialogInfo(int dialogId) {
        super(dialogId);
    }

    public ImageHintDialogInfo setImageUrl(String url) {
        imageUrl = url;
        return this;
    }

    public ImageHintDialogInfo setTitle(String title) {
        this.title = title;
        return this;
    }

    public ImageHintDialogInfo setSubtitle(String subtitle) {
        this.subtitle = subtitle;
        return this;
    }

    public ImageHintDialogInfo setButton(String button) {
        this.button = button;
        return this;
    }
}
