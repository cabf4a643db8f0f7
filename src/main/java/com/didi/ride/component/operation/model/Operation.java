package com.didi.ride.component.operation.model;

/**
 * An entry of the operation panel: an id that tells clicks apart, a text resource (or text), an
 * icon, and how the cell shows it.
 */
public class Operation {

    public final int id;
    /**
     * Text resource; 0 when string_2 gives the text.
     */
    public int text;
    public String string_2;
    /**
     * Icon resource; 0 or below shows no icon.
     */
    public int imageResId;
    /**
     * Icon shown while the entry is disabled; the normal icon unless set.
     */
    public int imageDisableResId;
    public boolean isEnable = true;
    /**
     * 1 shows the cell dimmed.
     */
    public int displayType;
    public boolean checkable;
    public boolean checked;
    public boolean isShowLable;
    public String labelText;
    public boolean animLoading;
    public String animText;
    public String highLightColor;
    public boolean isHighlight;

    public Operation(int id, int text) {
        this(id, text, 0);
    }

    public Operation(int id, int text, int imageResId) {
        this.id = id;
        this.text = text;
        this.imageResId = imageResId;
        this.imageDisableResId = imageResId;
    }
}
