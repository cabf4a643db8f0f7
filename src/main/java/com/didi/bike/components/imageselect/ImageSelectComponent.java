/*
 * Hosts an image-selection presenter with no view of its own: createView returns null, and
 * createPresenter calls an overridable factory that builds the presenter from the business
 * context. bind casts that presenter and passes it to an empty hook that subclasses can override.
 */
package com.didi.bike.components.imageselect;

import android.view.ViewGroup;

import com.didi.bike.components.imageselect.presenter.ImageSelectPresenter;
import com.didi.onecar.base.BaseComponent;
import com.didi.onecar.base.ComponentHost;
import com.didi.onecar.base.ComponentView;
import com.didi.onecar.base.IPresenter;

public class ImageSelectComponent extends BaseComponent {

    @Override
    protected ComponentView createView(ComponentHost host, ViewGroup parent) {
        return null;
    }

    @Override
    protected IPresenter createPresenter(ComponentHost host) {
        return createImageSelectPresenter(host);
    }

    @Override
    protected void bind(ComponentHost host, ComponentView view,
            IPresenter presenter) {
        // The cast holds only while createPresenter returns an ImageSelectPresenter, so a subclass
        // that overrides the factory must keep returning one.
        attachImageSelectPresenter(host, view, (ImageSelectPresenter) presenter);
    }

    protected ImageSelectPresenter createImageSelectPresenter(
            ComponentHost host) {
        return new ImageSelectPresenter<>(host.businessContext.getContext());
    }

    protected void attachImageSelectPresenter(ComponentHost host,
            ComponentView view, ImageSelectPresenter presenter) {
    }
}
