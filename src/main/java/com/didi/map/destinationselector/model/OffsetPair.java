/*
 * Mutable pair of integer x and y offsets.
 */
package com.didi.map.destinationselector.model;

/**
 * 偏移量x,y
 */
public class OffsetPair {
    public int offsetX;
    public int offsetY;
}
