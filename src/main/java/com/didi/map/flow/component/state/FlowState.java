/*
 * Holds an index, a timestamp, and loading and enabled flags in one static instance that reset()
 * replaces with a fresh default.
 */
package com.didi.map.flow.component.state;

public class FlowState {

    private static FlowState instance;
    private int index = -1;
    private long timestamp = 0;
    private boolean loading = false;
    private boolean enabled = true;

    public static synchronized void reset() {
        instance = new FlowState();
    }
}
