package com.didi.bike.ui.anim;

/**
 * The incoming view enters from the left, the outgoing one leaves to the right.
 */
public class LeftInRightOutAnimator extends RightInLeftOutAnimator {
    public LeftInRightOutAnimator() {
        super(-1);
    }
}
