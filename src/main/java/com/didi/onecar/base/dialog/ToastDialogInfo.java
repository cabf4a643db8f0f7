package com.didi.onecar.base.dialog;

import android.graphics.drawable.Drawable;

/**
 * A short message in a toast-like dialog, with an icon: a drawable of its own, or one of the
 * common kinds ({@link IconType}).
 */
public class ToastDialogInfo extends DialogInfo {

    /** The common icons of a toast. */
    public enum IconType {
        INFO, COMPLETE, ERROR
    }

    String content;
    Drawable icon;
    IconType iconType = IconType.INFO;

    public ToastDialogInfo(int type) {
        super(type);
    }

    public ToastDialogInfo setContent(String content) {
        this.content = content;
        return this;
    }

    public ToastDialogInfo setIcon(Drawable icon) {
        this.icon = icon;
        return this;
    }

    public ToastDialogInfo setIconType(IconType iconType) {
        this.iconType = iconType;
        return this;
    }
}
