/*
 * Picks the view and presenter pair for the spot info confirm panel from the "key_biz_type" extra:
 * "bike" or "ofo" give the HTW view and presenter, and any other value gives the BH view and the
 * search presenter. onCreateView and onCreatePresenter each test the extra with the same rule, so
 * both must keep that rule for the pair to match. bind adds no wiring of its own.
 */
package com.didi.bike.components.search.component;

import android.view.ViewGroup;

import com.didi.bike.components.search.presenter.HTWSpotInfoConfirmPresenter;
import com.didi.bike.components.search.presenter.SearchSpotInfoConfirmPresenter;
import com.didi.bike.components.search.view.AbsSearchInfoConfirmView;
import com.didi.bike.components.search.view.BHSearchSpotInfoConfirmView;
import com.didi.bike.components.search.view.HTWSpotInfoConfirmView;
import com.didi.onecar.base.BaseComponent;
import com.didi.onecar.base.ComponentParams;
import com.didi.onecar.base.IPresenter;

public class SpotInfoConfirmComponent extends BaseComponent<AbsSearchInfoConfirmView, IPresenter> {
    @Override
    protected void bind(ComponentParams params, AbsSearchInfoConfirmView view, IPresenter presenter) {

    }

    @Override
    protected AbsSearchInfoConfirmView onCreateView(ComponentParams params, ViewGroup container) {
        // Defaults to 1 when params or its extras are absent, which keeps the scan button shown; a
        // "key_from_page" of 5 gives showScanBtn false.
        int fromPage = 1;
        if (params != null && params.extras != null) {
            fromPage = (Integer) params.getExtra("key_from_page");
        }
        // The scan button is hidden when the page was opened from page type 5
        boolean showScanBtn = fromPage != 5;
        String bizType = params.extras.getString("key_biz_type");
        if ("bike".equals(bizType) || "ofo".equals(bizType)) {
            // The HTW view takes no scan flag, so showScanBtn only affects the BH view built
            // below.
            return new HTWSpotInfoConfirmView(params.bizCtx.getContext(), container);
        }
        return new BHSearchSpotInfoConfirmView(params.bizCtx.getContext(), container, showScanBtn);
    }

    @Override
    protected IPresenter onCreatePresenter(ComponentParams params) {
        String bizType = params.extras.getString("key_biz_type");
        if ("bike".equals(bizType) || "ofo".equals(bizType)) {
            return new HTWSpotInfoConfirmPresenter(params.bizCtx.getContext());
        }
        return new SearchSpotInfoConfirmPresenter(params.bizCtx.getContext());
    }
}
