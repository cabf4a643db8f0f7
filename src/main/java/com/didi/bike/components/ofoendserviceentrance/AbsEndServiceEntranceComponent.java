/*
 * Base component for the end-service entrance. Subclasses choose the presenter through
 * createPresenter, the default view is an OfoEndSerivceEntranceView built from the business
 * context, and binding forwards the view's end-service click to the presenter's endService. The
 * casts in onBind rely on the view and presenter created here having those types.
 */
package com.didi.bike.components.ofoendserviceentrance;

import android.view.ViewGroup;

import com.didi.bike.components.ofoendserviceentrance.presenter.AbsEndServiceEntrancePresenter;
import com.didi.bike.components.ofoendserviceentrance.view.IOfoEndServiceEntranceView;
import com.didi.bike.components.ofoendserviceentrance.view.impl.OfoEndSerivceEntranceView;
import com.didi.onecar.base.BaseComponent;
import com.didi.onecar.base.ComponentParams;
import com.didi.onecar.base.IPresenter;
import com.didi.onecar.base.IView;

public  abstract class AbsEndServiceEntranceComponent extends BaseComponent{

    @Override
    protected IPresenter onCreatePresenter(ComponentParams params) {
        return createPresenter(params);
    }

    protected abstract AbsEndServiceEntrancePresenter createPresenter(ComponentParams params) ;

    @Override
    protected IView onCreateView(ComponentParams params, ViewGroup container) {
        return createView(params,container);
    }

    /**
     * Subclasses may override this to supply a different view; it must still implement
     * IOfoEndServiceEntranceView, or the cast in onBind fails.
     */
    protected IOfoEndServiceEntranceView createView(ComponentParams params, ViewGroup container) {
        return new OfoEndSerivceEntranceView(params.bizCtx.getContext());
    }

    @Override
    protected void onBind(ComponentParams params, IView view, IPresenter presenter) {
        bindViewAndPresenter(params, (IOfoEndServiceEntranceView)view, (AbsEndServiceEntrancePresenter)presenter);
    }

    /**
     * The presenter is final so the anonymous listener can capture it, and each click calls
     * endService on that same presenter instance.
     */
    protected void bindViewAndPresenter(ComponentParams params, IOfoEndServiceEntranceView ofoEndServiceEntranceView, final AbsEndServiceEntrancePresenter presenter) {
        ofoEndServiceEntranceView.setEndServiceClickListener(new IOfoEndServiceEntranceView.EndServiceClickListener() {
            @Override
            public void onEndServiceClick() {
                presenter.endService();
            }
        });
    }
}
