/*
 * View contract for the label evaluation prompt: one call shows two selectable labels with a
 * callback, the other shows one chosen label.
 */
package com.didi.bike.components.guideevaluate.view;

import com.didi.bike.components.guideevaluate.view.callback.EvaluateCallback;
import com.didi.onecar.base.ComponentView;

/**
 * 描述：标签评价
 */
public interface GuideEvaluateView extends ComponentView {

    void showLabels(String content, int resId1, String name1, int resId2, String name2,
                    EvaluateCallback callback);

    void showLabel(String content, int resId, String name);
}
