/*
 * Builds the top-operation component by filling the base component's create-view, create-presenter
 * and bind hooks, each of which forwards to a protected method that a subclass can override. A
 * view and a presenter are produced only when the product id is "ofo"; for any other id both are
 * null. Binding casts the generic view and presenter to their concrete types and gives the
 * presenter to the view.
 */
package com.didi.bike.components.topoperation;

import android.view.ViewGroup;

import com.didi.bike.components.topoperation.presenter.TopOperationPresenter;
import com.didi.bike.components.topoperation.view.ITopOperationView;
import com.didi.bike.components.topoperation.view.TopOperationView;
import com.didi.onecar.base.BaseComponent;
import com.didi.onecar.base.ComponentParams;
import com.didi.onecar.base.IPresenter;
import com.didi.onecar.base.IView;

public class TopOperationComponent extends BaseComponent {

    @Override
    protected IPresenter onCreatePresenter(ComponentParams params) {
        return createPresenter(params);
    }

    @Override
    protected IView onCreateView(ComponentParams params, ViewGroup container) {
        return createView(params, container);
    }

    @Override
    protected void bind(ComponentParams params, IView view, IPresenter presenter) {
        // These casts only hold for the types that createView and createPresenter return, so an
        // override that returns other types must change this too.
        bindPresenter(params, (ITopOperationView) view, (TopOperationPresenter) presenter);
    }

    protected void bindPresenter(ComponentParams params, ITopOperationView topOperationView, TopOperationPresenter topOperationPresenter) {
        topOperationView.setPresenter(topOperationPresenter);
    }

    protected ITopOperationView createView(ComponentParams params, ViewGroup container) {
        // Only "ofo" gets a view. Putting the literal first means a null psid returns null here
        // instead of throwing.
        if ("ofo".equals(params.psid)) {
            return new TopOperationView(params.businessContext.getContext(),container);
        }
        return null;
    }

    protected TopOperationPresenter createPresenter(ComponentParams params) {
        if ("ofo".equals(params.psid)) {
            return new TopOperationPresenter(params.bizCtx.getContext());
        }
        return null;
    }
}
