package com.didi.common.map.model;

/**
 * The padding of a map in pixels as callers of the obfuscated SDK read it: a left, b top,
 * c right, d bottom.
 */
public class ac {

    public int a;
    public int b;
    public int c;
    public int d;

    public ac() {
    }

    public ac(ac other) {
        if (other != null) {
            a = other.a;
            b = other.b;
            c = other.c;
            d = other.d;
        }
    }

    public ac(Padding padding) {
        if (padding != null) {
            a = padding.left;
            b = padding.top;
            c = padding.right;
            d = padding.bottom;
        }
    }
}
