/*
 * Callback that reports which of the two options was tapped, as Left or Right.
 */
package com.didi.bike.components.guideevaluate.view.impl;

public interface GuideContentOnClickListener {
    public enum TYPE{
        Left,
        Right;
    }
    void onClick(TYPE type);
}
