package com.didi.bike.components.codeinput;

import android.view.ViewGroup;

import com.didi.bike.components.codeinput.presenter.AbsManualInputPresenter;
import com.didi.bike.components.codeinput.presenter.BHManualInputPresenter;
import com.didi.bike.components.codeinput.presenter.BikeManualInputPresenter;
import com.didi.bike.components.codeinput.view.BHManualInputView;
import com.didi.bike.components.codeinput.view.BikeManualInputView;
import com.didi.bike.components.codeinput.view.IManualInputView;
import com.didi.onecar.base.BaseComponent;
import com.didi.onecar.base.ComponentParams;
import com.didi.onecar.base.IPresenter;
import com.didi.onecar.base.IView;

/**
 * 输码组件
 */
public class CodeInputComponent extends BaseComponent {

    @Override
    protected IView onCreateView(ComponentParams params, ViewGroup container) {
        return createManualInputView(params, container);
    }

    @Override
    protected void onBind(ComponentParams params, IView view, IPresenter presenter) {
        bindViewPresenter(params, (IManualInputView) view, (AbsManualInputPresenter) presenter);
    }

    @Override
    protected IPresenter onCreatePresenter(ComponentParams params) {
        return createManualInputPresenter(params);
    }

    /**
     * Subclasses override this to wire more than the presenter; the base only hands the presenter
     * to the view.
     */
    protected void bindViewPresenter(ComponentParams componentParams, IManualInputView manualInputView, AbsManualInputPresenter presenter) {
        manualInputView.setPresenter(presenter);
    }

    protected IManualInputView createManualInputView(ComponentParams componentParams, ViewGroup container) {
        // Only the "ofo" and "ebike" business ids get a view; any other id returns null, so
        // onBind's cast and setPresenter then run on null.
        if ("ofo".equals(componentParams.businessId)) {
            return new BikeManualInputView(componentParams.bizContext.getContext(), container, "ofo");
        }
        if ("ebike".equals(componentParams.businessId)) {
            return new BHManualInputView(componentParams.bizContext.getContext(), container, "ebike");
        }
        return null;
    }

    /**
     * Must accept the same business ids as createManualInputView, or the view and presenter pair
     * up wrongly or one side is null.
     */
    protected AbsManualInputPresenter createManualInputPresenter(ComponentParams params) {
        if ("ofo".equals(params.businessId)) {
            return new BikeManualInputPresenter(params.bizContext.getContext(), params.bizContext);
        }
        if ("ebike".equals(params.businessId)) {
            return new BHManualInputPresenter(params.bizContext.getContext(), params.bizContext);
        }
        return null;
    }
}
