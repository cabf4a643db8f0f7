/*
 * A component with no view that builds an ImageSelectPresenter from the business context's Android
 * context. Creating and binding the presenter go through the protected createImagePresenter and
 * bindImagePresenter hooks, so subclasses can supply another presenter or add binding work; the
 * base binding does nothing.
 */
package com.didi.bike.component.imageselect;

import android.view.ViewGroup;

import com.didi.bike.component.imageselect.presenter.ImageSelectPresenter;
import com.didi.onecar.base.BaseComponent;
import com.didi.onecar.base.ComponentParams;
import com.didi.onecar.base.IPresenter;
import com.didi.onecar.base.IView;

public class RideImageSelectComponent extends BaseComponent {

    @Override
    protected IView onCreateView(ComponentParams params, ViewGroup parent) {
        // No view is created, so bind receives a null view.
        return null;
    }

    @Override
    protected IPresenter onCreatePresenter(ComponentParams params) {
        return this.createImagePresenter(params);
    }

    protected ImageSelectPresenter createImagePresenter(ComponentParams params) {
        return new ImageSelectPresenter(params.bizCtx.getContext());
    }

    @Override
    protected void bind(ComponentParams params, IView view, IPresenter presenter) {
        // The cast depends on the presenter coming from createImagePresenter, so an override must
        // still return an ImageSelectPresenter.
        this.bindImagePresenter(params, view, (ImageSelectPresenter)presenter);
    }

    protected void bindImagePresenter(ComponentParams params, IView view, ImageSelectPresenter presenter) {
    }
}
