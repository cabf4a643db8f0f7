package com.didi.bike.component.operation.model;

/**
 * One entry of the operation panel: its code, title, icon, label and state.
 */
public class Operation {
    public int id;
    public int titleRes;
    public String title;

    public int iconRes;
    public int disabledIconRes;
    public String iconUrl;

    public boolean enabled = true;
    /**
     * 1 draws the entry faded.
     */
    public int alphaMode;

    public boolean showLabel;
    public String label;
    public String labelColor;
    public boolean labelHighlight;

    public boolean hasCheckBox;
    public boolean checked;

    public boolean loading;
    public String loadingText;

    public Operation(int id, int titleRes) {
        this.id = id;
        this.titleRes = titleRes;
    }
}
