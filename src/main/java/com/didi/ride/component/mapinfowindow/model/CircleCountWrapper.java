/*
 * Immutable bundle pairing a tag and label model with a current count, its maximum and a countdown
 * callback. Every field is set once in the constructor and only read afterwards.
 */
package com.didi.ride.component.mapinfowindow.model;

import com.didi.ride.component.mapinfowindow.countdown.CountdownListener;

public class CircleCountWrapper {
    private String tag;
    private LabelModel model;
    private int count;
    private int initCount;
    private CountdownListener callback;

    public CircleCountWrapper(String tag, LabelModel model, int count, int maxCount, CountdownListener callback) {
        this.tag = tag;
        this.model = model;
        this.count = count;
        // initCount stores the maxCount argument, not the starting count; with count 3 and
        // maxCount 10, getCount returns 3 and getInitCount returns 10.
        this.initCount = maxCount;
        this.callback = callback;
    }

    public String getTag() {
        return tag;
    }

    public LabelModel getModel() {
        return model;
    }

    public int getCount() {
        return count;
    }

    public int getInitCount() {
        return initCount;
    }

    public CountdownListener getCallback() {
        return callback;
    }

    @Override
    public String toString() {
        // Prints every field; model and callback appear through their own toString.
        return "CircleCountWrapper{" +
                "tag='" + tag + '\'' +
                ", model=" + model +
                ", count=" + count +
                ", initCount=" + initCount +
                ", callback=" + callback +
                '}';
    }
}
