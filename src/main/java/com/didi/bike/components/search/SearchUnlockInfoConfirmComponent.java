/*
 * Builds the search-result unlock confirmation card. The view is always a
 * SearchUnlockInfoConfirmView. The presenter is picked from the host bundle's "key_from_page"
 * value. Binding sets the presenter as the view's action listener and then hands the view the same
 * host bundle, from which it reads its unlock data.
 */
package com.didi.bike.components.search;

import android.view.ViewGroup;

import com.didi.onecar.base.BaseComponent;
import com.didi.onecar.base.ComponentHost;
import com.didi.onecar.base.ComponentView;
import com.didi.onecar.base.IPresenter;

public class SearchUnlockInfoConfirmComponent extends BaseComponent {

    @Override
    protected ComponentView onCreateView(ComponentHost host, ViewGroup container) {
        return this.createView(host, container);
    }

    @Override
    protected void bindView(ComponentHost host, ComponentView view, IPresenter presenter) {
        bindConfirmView(host,
                (UnlockInfoConfirmView) view,
                (AbsSearchUnlockInfoConfirmPresenter) presenter);
    }

    @Override
    protected IPresenter onCreatePresenter(ComponentHost host) {
        return this.createPresenter(host);
    }

    protected void bindConfirmView(ComponentHost host, UnlockInfoConfirmView view, AbsSearchUnlockInfoConfirmPresenter presenter) {
        view.setActionListener(presenter);
        view.setInfo(host.bundle);
    }

    protected UnlockInfoConfirmView createView(ComponentHost host, ViewGroup container) {
        return new SearchUnlockInfoConfirmView(host.view.getContext(), container);
    }

    protected AbsSearchUnlockInfoConfirmPresenter createPresenter(ComponentHost host) {
        // Bundle.getInt returns 0 when the key is absent, so a bundle without "key_from_page" gets
        // the default SearchUnlockInfoConfirmPresenter.
        int fromPage = host.bundle.getInt("key_from_page");
        // page 3 is the booking flow
        if (fromPage == 3) {
            return new BookSearchUnlockInfoConfirmPresenter(host.view.getContext());
        }
        return new SearchUnlockInfoConfirmPresenter(host.view.getContext());
    }
}
