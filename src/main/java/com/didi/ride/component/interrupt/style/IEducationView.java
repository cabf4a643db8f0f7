/*
 * Lets an interrupt view report its bottom inset and restore its background.
 */
package com.didi.ride.component.interrupt.style;

public interface IEducationView {
    int getBottomHeight();

    void resumeBackground();
}
