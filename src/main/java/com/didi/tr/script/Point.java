package com.didi.tr.script;

/**
 * A screen point of a recorded gesture, in pixels.
 */
public class Point {

    public float x;
    public float y;

    public Point(float x, float y) {
        this.x = x;
        this.y = y;
    }
}
