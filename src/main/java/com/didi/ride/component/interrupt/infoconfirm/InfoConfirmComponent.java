/*
 * Builds the unlock info-confirm component. It picks one of three InfoConfirmView implementations
 * from the host's scene id and extras, creates a BHInfoConfirmPresenter, and registers that
 * presenter as the view's listener. BaseComponent's onCreateView, onCreatePresenter and bindView
 * each delegate to a protected method that a subclass can override.
 */
package com.didi.ride.component.interrupt.infoconfirm;

import android.view.ViewGroup;

import com.didi.bike.ebike.biz.unlock.model.ReadyUnlockModel;
import com.didi.onecar.base.BaseComponent;
import com.didi.onecar.base.ComponentHost;
import com.didi.onecar.base.ComponentView;
import com.didi.onecar.base.IPresenter;

public class InfoConfirmComponent extends BaseComponent {

    @Override
    protected ComponentView onCreateView(ComponentHost host, ViewGroup parent) {
        return createView(host, parent);
    }

    @Override
    protected void bindView(ComponentHost host, ComponentView componentView, IPresenter iPresenter) {
        // The casts assume that the view and presenter came from createView and createPresenter.
        // Any other types throw ClassCastException.
        attachPresenter(host, (InfoConfirmView) componentView, (AbsBHInfoConfirmPresenter) iPresenter);
    }

    @Override
    protected IPresenter onCreatePresenter(ComponentHost host) {
        return createPresenter(host);
    }

    protected void attachPresenter(ComponentHost componentHost, InfoConfirmView infoConfirmView, AbsBHInfoConfirmPresenter infoConfirmPresenter) {
        if (infoConfirmView != null) {
            infoConfirmView.setListener(infoConfirmPresenter);
        }
    }

    /**
     * Scene ids 2018 and 2022 give the pull-page view and 2023 gives the overweight view. Every
     * other id falls through to the search-guide view, which takes the "key_is_from_search_guide"
     * flag from extras.
     */
    protected InfoConfirmView createView(ComponentHost componentHost, ViewGroup parent) {
        if (componentHost.sceneId == 2018 || componentHost.sceneId == 2022) {
            return new PullPageInfoConfirmView(componentHost.page.getContext(), parent, isSpecialPopup(componentHost));
        } else if (componentHost.sceneId == 2023) {
            return new OverWeightInfoConfirmView(componentHost.page.getContext(), parent);
        }

        boolean isFromSearchGuide = componentHost.extras.getBoolean("key_is_from_search_guide");
        return new SearchGuideInfoConfirmView(componentHost.page.getContext(), parent, isFromSearchGuide);
    }

    protected AbsBHInfoConfirmPresenter createPresenter(ComponentHost componentHost) {
        return new BHInfoConfirmPresenter(componentHost.page.getContext());
    }

    /**
     * True only when the serialized unlock model in extras has popupWindow 4 and popupWindowStyle
     * 1. A null host, null extras or missing model gives false. The result becomes the pull-page
     * view's useBatteryLayout.
     */
    private boolean isSpecialPopup(ComponentHost host) {
        ReadyUnlockModel model = null;
        if (host != null && host.extras != null) {
            model = (ReadyUnlockModel) host.extras.getSerializable("key_bundle_unlock_data");
        } else {
            return false;
        }

        if (model == null) return false;
        return model.popupWindow == 4 && model.popupWindowStyle == 1;

    }
}
