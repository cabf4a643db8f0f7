/*
 * One method takes the current and initial heap limits and returns an int.
 */
package com.didi.dimina.container.jsengine;

public interface JSEngineCallback {

    int onNearHeapLimit(int currentHeapLimit, int initialHeapLimit);
}
