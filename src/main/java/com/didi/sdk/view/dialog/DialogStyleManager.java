package com.didi.sdk.view.dialog;

/**
 * Holds the {@link DialogStyle} that the app's loading dialogs and toasts read.
 */
public class DialogStyleManager {

    private static final DialogStyleManager INSTANCE = new DialogStyleManager();

    private final DialogStyle mStyle = new DialogStyle();

    protected DialogStyleManager() {
    }

    public static DialogStyleManager getInstance() {
        return INSTANCE;
    }

    public DialogStyle getStyle() {
        return mStyle;
    }
}
