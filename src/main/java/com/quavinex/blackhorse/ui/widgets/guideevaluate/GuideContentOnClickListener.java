/*
 * Reports which of two sides, Left or Right, was tapped.
 */
package com.quavinex.blackhorse.ui.widgets.guideevaluate;

public interface GuideContentOnClickListener {

    void onTypeClick(TYPE type);

    enum TYPE {
        Left,
        Right
    }
}
