/*
 * Component that creates a PreReturnBikeView inside the parent view group and a
 * PreReturnBikePresenter from the business context's Android context. The base class drives both
 * factory methods, and bind adds no wiring of its own.
 */
package com.didi.bike.components.parkcheck;

import android.view.ViewGroup;

import com.didi.bike.components.parkcheck.presenter.PreReturnBikePresenter;
import com.didi.bike.components.parkcheck.view.IPreReturnBikeView;
import com.didi.bike.components.parkcheck.view.PreReturnBikeView;
import com.didi.onecar.base.BaseComponent;
import com.didi.onecar.base.ComponentParams;

public class HTWPreReturnBikeComponent extends BaseComponent<IPreReturnBikeView, PreReturnBikePresenter> {
    @Override
    protected IPreReturnBikeView onCreateView(ComponentParams params, ViewGroup parentViewGroup) {
        // The parent group is passed along so the view can be built inside it.
        return new PreReturnBikeView(params.bizCtx.getContext(), parentViewGroup);
    }

    @Override
    protected PreReturnBikePresenter onCreatePresenter(ComponentParams params) {
        return new PreReturnBikePresenter(params.bizCtx.getContext());
    }

    @Override
    protected void bind(ComponentParams params, IPreReturnBikeView preReturnBikeView, PreReturnBikePresenter preReturnBikePresenter) {

    }
}
