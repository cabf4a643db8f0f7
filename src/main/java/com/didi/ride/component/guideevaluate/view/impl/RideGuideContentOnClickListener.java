package com.didi.ride.component.guideevaluate.view.impl;

/**
 * Click on one of the two answers of the guide evaluation.
 */
public interface RideGuideContentOnClickListener {

    enum TYPE {
        Left,
        Right
    }

    void onContentClick(TYPE type);
}
