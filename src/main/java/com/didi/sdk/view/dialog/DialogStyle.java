package com.didi.sdk.view.dialog;

/**
 * The look shared by the app's loading dialogs and toasts. The default style keeps each widget's
 * own look: no loading drawable of its own (0), no custom theme (null) and no limit on a toast's
 * lines.
 */
public class DialogStyle {

    private final int loadingDrawableRes;
    private final Integer customTheme;
    private final int toastMaxLines;

    public DialogStyle() {
        this(0, null, Integer.MAX_VALUE);
    }

    public DialogStyle(int loadingDrawableRes, Integer customTheme, int toastMaxLines) {
        this.loadingDrawableRes = loadingDrawableRes;
        this.customTheme = customTheme;
        this.toastMaxLines = toastMaxLines;
    }

    /** The drawable of the loading spinner, or 0 for the widget's own. */
    public int getLoadingDrawableRes() {
        return loadingDrawableRes;
    }

    /** The theme resource of a custom (dark) look, or null for the default look. */
    public Integer getCustomTheme() {
        return customTheme;
    }

    public int getToastMaxLines() {
        return toastMaxLines;
    }
}
