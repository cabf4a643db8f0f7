/*
 * Contract for a view that hosts added content, reports its content height and resets its
 * background.
 */
package com.didi.bike.readyunlock.style;

import android.view.View;

public interface IEducationView {

    void addContentView(View view);

    int getContentHeight();

    void restoreBackground();
}
