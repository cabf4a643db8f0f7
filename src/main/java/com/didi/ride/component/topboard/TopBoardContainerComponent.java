/*
 * Hosts top-board content by building a TopBoardView from the business context's Android Context
 * and parent group, and a TopBoardContainerPresenter from the business context itself. bind wires
 * nothing, so this class gives the view and presenter no link to each other.
 */
package com.didi.ride.component.topboard;

import android.view.ViewGroup;

import com.didi.onecar.base.BaseComponent;
import com.didi.onecar.base.ComponentParams;
import com.didi.ride.component.topboard.presenter.TopBoardContainerPresenter;
import com.didi.ride.component.topboard.view.TopBoardView;

/**
 * 用来承载 topboard 相关的组件
 */
public class TopBoardContainerComponent extends BaseComponent<TopBoardView, TopBoardContainerPresenter> {

    @Override
    protected TopBoardView onCreateView(ComponentParams componentParams, ViewGroup parentView) {
        return new TopBoardView(componentParams.bizCtx.getContext(), parentView);
    }

    @Override
    protected TopBoardContainerPresenter onCreatePresenter(ComponentParams componentParams) {
        return new TopBoardContainerPresenter(componentParams.bizCtx);
    }

    @Override
    protected void bind(ComponentParams componentParams, TopBoardView topBoardView,
                        TopBoardContainerPresenter topBoardPresenter) {
        // do nothing
    }
}
