package com.didi.dimina.container.bean;

/**
 * A rectangle of a page where touches go to a native view laid over the web view.
 */
public class TouchInterceptFrame {

    public float x;
    public float y;
    public float width;
    public float height;
}
