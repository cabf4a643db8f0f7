/*
 * Holds the settings that AlertDialogController.Builder copies into the fragment; the fields are
 * package-private, so those without a setter, such as icon, title resource and neutral text, can
 * be filled only from within the package.
 */
package com.didi.onecar.base.dialog;

import android.graphics.drawable.Drawable;

import com.didi.sdk.view.dialog.AlertController;

public class AlertDialogInfo extends DialogInfo {
    int titleResId;
    Drawable icon;
    AlertController.IconType iconType;
    CharSequence title;
    CharSequence message;
    CharSequence positiveText;
    CharSequence neutralText;
    CharSequence negativeText;
    /**
     * Starts true; build passes it to setCanceledOnTouchOutside.
     */
    boolean canceledOnTouchOutside = true;
    /**
     * The cancelable flag build passes to the fragment; setCancelableFlag and the overridden
     * setCancelable both write it.
     */
    boolean cancelable2;
    boolean fullScreen = false;
    boolean dimmed = false;


    public AlertDialogInfo(int type) {
        super(type);
    }

    public AlertDialogInfo setTitle(CharSequence title) {
        this.title = title;
        return this;
    }

    public AlertDialogInfo setMessage(CharSequence message) {
        this.message = message;
        return this;
    }

    public AlertDialogInfo setPositiveText(CharSequence positiveText) {
        this.positiveText = positiveText;
        return this;
    }

    public AlertDialogInfo setNegativeText(CharSequence negativeText) {
        this.negativeText = negativeText;
        return this;
    }

    public AlertDialogInfo setCancelableFlag(boolean cancelable) {
        this.cancelable2 = cancelable;
        return this;
    }

    @Override
    public DialogInfo setCancelable(boolean cancelable) {
        return setCancelableFlag(cancelable);
    }
}
