/*
 * Builds the spot-confirmation component by choosing a bottom view and a presenter from the host's
 * extras. For the biz type "bike" or "ofo" it pairs HtwSpotBottomView with
 * HTWSpotInfoConfirmPresenter. For any other biz type it pairs ParkingSpotBottomView with
 * SearchSpotInfoConfirmPresenter, and that view also gets a flag derived from "key_from_page".
 * bindViewAndPresenter casts the created view to SearchBottomView and passes it to bindSearchView,
 * which subclasses can override.
 */
package com.didi.bike.components.search.spotconfirm;

import android.view.ViewGroup;

import com.didi.bike.components.search.presenter.HTWSpotInfoConfirmPresenter;
import com.didi.bike.components.search.presenter.SearchSpotInfoConfirmPresenter;
import com.didi.bike.components.search.view.HtwSpotBottomView;
import com.didi.bike.components.search.view.ParkingSpotBottomView;
import com.didi.bike.components.search.view.SearchBottomView;
import com.didi.onecar.base.BaseComponent;
import com.didi.onecar.base.ComponentHost;
import com.didi.onecar.base.ComponentView;
import com.didi.onecar.base.IPresenter;

public class SpotInfoConfirmComponent extends BaseComponent {
    @Override
    protected void bindViewAndPresenter(ComponentHost componentHost, ComponentView componentView, IPresenter iPresenter) {
        // The cast needs the view from onCreateView to be a SearchBottomView, which createView
        // always returns.
        bindSearchView(componentHost, (SearchBottomView) componentView, iPresenter);
    }

    // Hook for subclasses; does nothing by default.
    protected void bindSearchView(ComponentHost componentHost, SearchBottomView searchBottomView, IPresenter iPresenter) {
    }

    @Override
    protected ComponentView onCreateView(ComponentHost componentHost, ViewGroup viewGroup) {
        return createView(componentHost, viewGroup);
    }

    @Override
    protected IPresenter<? extends SearchBottomView> onCreatePresenter(ComponentHost componentHost) {
        // A missing or unrecognised biz type falls through to the default presenter, because
        // "bike".equals(null) is false.
        String string = componentHost.extras.getString("key_biz_type");
        if ("bike".equals(string) || "ofo".equals(string)) {
            return new HTWSpotInfoConfirmPresenter(componentHost.fragment.getContext());
        }
        return new SearchSpotInfoConfirmPresenter(componentHost.fragment.getContext());
    }

    protected SearchBottomView createView(ComponentHost componentHost, ViewGroup viewGroup) {
        boolean fromOtherPage;
        int fromPage;
        // With no host or no extras, fromPage defaults to 1, which makes fromOtherPage true.
        if (componentHost == null || componentHost.extras == null) {
            fromPage = 1;
        } else {
            // When extras exist, they must hold an Integer under "key_from_page". A missing entry
            // unboxes null and throws.
            fromPage = ((Integer) componentHost.extras.get("key_from_page")).intValue();
        }
        // For example, a page value of 5 gives false, while 1 or any other value gives true.
        if (fromPage != 5) {
            fromOtherPage = true;
        } else {
            fromOtherPage = false;
        }
        String string = componentHost.extras.getString("key_biz_type");
        // The biz type is checked the same way as in onCreatePresenter, so view and presenter
        // always come from the same branch. Only ParkingSpotBottomView receives fromOtherPage.
        if ("bike".equals(string) || "ofo".equals(string)) {
            return new HtwSpotBottomView(componentHost.fragment.getContext(), viewGroup);
        }
        return new ParkingSpotBottomView(componentHost.fragment.getContext(), viewGroup, fromOtherPage);
    }
}
