package com.didi.sdk.map.mappoiselect.recommend.entity;

/**
 * A label drawn at a screen position (x, y, width, height in pixels) that can flip to the left
 * (direction 0) or the right (1) of its point so that labels do not overlap; labels compare by
 * their priority.
 */
public interface Square extends Comparable<Square> {

    double getX();

    double getY();

    float getWidth();

    float getHeight();

    int getDirection();

    void setDirection(int direction);

    /** Turns the label to the direction (0 left, 1 right) for the next {@link #apply()}. */
    void handler(int direction);

    /** Draws the label with the direction it was turned to. */
    void apply();
}
