/*
 * Component that creates an HTWRefreshLocationView inside the parent group and an
 * HTWRefreshLocationPresenter from the business context's Android context. The base class calls
 * both factories, and bind leaves them as created.
 */
package com.didi.bike.components.refreshlocation;

import android.view.ViewGroup;

import com.didi.onecar.base.BaseComponent;
import com.didi.onecar.base.ComponentParams;

public class HTWRefreshLocationComponent extends BaseComponent<IRefreshLocationView, HTWRefreshLocationPresenter> {
    @Override
    protected IRefreshLocationView onCreateView(ComponentParams params, ViewGroup parentViewGroup) {
        return new HTWRefreshLocationView(params.bizCtx.getContext(), parentViewGroup);
    }

    @Override
    protected HTWRefreshLocationPresenter onCreatePresenter(ComponentParams params) {
        return new HTWRefreshLocationPresenter(params.bizCtx.getContext());
    }

    @Override
    protected void bind(ComponentParams params, IRefreshLocationView view, HTWRefreshLocationPresenter presenter) {

    }
}
