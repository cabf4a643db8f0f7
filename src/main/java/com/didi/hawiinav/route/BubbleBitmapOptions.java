/*
 * Holds drawing options for an event bubble: a label, names, indexes, offsets, level, size,
 * duration, title and a night flag, on top of the base bitmap options. Most members are plain
 * accessors. getResourcePaths builds a path string from the base toString, the label and the night
 * flag.
 */
package com.didi.hawiinav.route;

import com.didi.map.base.bubble.BaseBubbleBitmapOpt;

public class BubbleBitmapOptions extends BaseBubbleBitmapOpt {

    private String label;
    private int size;
    private String names[];
    private int indexes[];
    private int level;
    private int duration;
    private String title;

    private int offsets[];
    /**
     * Written only by setNight and read only by getResourcePaths.
     */
    private boolean night;

    public BubbleBitmapOptions(long eventId, String eventType) {
        // The base constructor takes the type before the id, the reverse of this constructor's
        // order.
        super(eventType, eventId);
    }

    @Override
    public void setNight(boolean b) {
        this.night = b;
    }

    public String getLabel() {
        return label;
    }

    public void setLabel(String label) {
        this.label = label;
    }

    public int getSize() {
        return size;
    }

    public void setSize(int size) {
        this.size = size;
    }

    public String[] getNames() {
        return names;
    }

    public void setNames(String[] names) {
        this.names = names;
    }

    public int[] getIndexes() {
        return indexes;
    }

    public void setIndexes(int[] indexes) {
        this.indexes = indexes;
    }

    public int getLevel() {
        return level;
    }

    public void setLevel(int level) {
        this.level = level;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public int[] getOffsets() {
        return offsets;
    }

    public void setOffsets(int[] offsets) {
        this.offsets = offsets;
    }

    public int getDuration() {
        return duration;
    }

    public void setDuration(int duration) {
        this.duration = duration;
    }

    @Override
    public String getResourcePaths() {
        // Joins base toString, "camera", the label and the night flag, ending with a bar; for
        // example, label A at night gives the base text plus cameraAtrue|, and a null label
        // appears as null.
        return super.toString() + "camera" + label + night + "|";
    }
}
