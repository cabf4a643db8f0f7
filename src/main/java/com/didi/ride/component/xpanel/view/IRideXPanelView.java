/*
 * Contract for a draggable bottom panel: content and component views are added to it, its exposed
 * part is sized either by percent or by pixel height, and drag events go to a single listener.
 */
package com.didi.ride.component.xpanel.view;

import android.view.View;
import android.view.ViewGroup;

import com.didi.onecar.base.IView;

public interface IRideXPanelView extends IView {

    ViewGroup getDragViewGroup();

    void setHeaderView(View view);

    void addView(View view);

    void addComponentView(IView view);

    void removeComponentView(IView view);

    void setExposedPercent(float percent);

    int getExposedHeight();

    void setExposedHeight(int height);

    void scrollBackToBottom();

    void setOnXPanelViewEventListener(OnXPanelViewEventListener l);

    interface OnXPanelViewEventListener {

        void onDrag(int event, int y2, int y1);
    }
}
