/*
 * Builds the post-ride marketing dialog component, but only for the "bike" and "ebike" business
 * types read from the host extras. The component creates no view of its own, and its typed bind
 * hook does nothing.
 */
package com.didi.ride.component.marketingenddialog;

import android.text.TextUtils;
import android.view.ViewGroup;

import com.didi.onecar.base.BaseComponent;
import com.didi.onecar.base.ComponentHost;
import com.didi.onecar.base.IPresenter;
import com.didi.onecar.base.ComponentView;

public class RideMarketingDialogCreator extends BaseComponent {
    
    @Override
    protected void bind(ComponentHost host, ComponentView view, IPresenter presenter) {
        // The cast assumes the presenter came from createPresenter, which returns either a
        // RideMarketingDialogPresenter or null.
        bind(host, view, (RideMarketingDialogPresenter) presenter);
    }
    
    @Override
    protected IPresenter onCreatePresenter(ComponentHost host) {
        return createPresenter(host);
    }
    
    /**
     * Reads "key_biz_type" from the host extras and returns null for any other value, so no
     * presenter exists for other business types.
     */
    protected RideMarketingDialogPresenter createPresenter(ComponentHost host) {
        String bizType = host.extras.getString("key_biz_type");
        RideMarketingDialogPresenter presenter = null;
        if (TextUtils.equals("bike", bizType) || TextUtils.equals("ebike", bizType)) {
            presenter = new RideMarketingDialogPresenter(host.businessContext, bizType);
            return presenter;
        }
        return null;
    }
    
    @Override
    protected ComponentView onCreateView(ComponentHost host, ViewGroup layer) {
        // No view is needed, because the presenter shows its content through a dialog.
        return null;
    }
    
    protected void bind(ComponentHost host, ComponentView view, RideMarketingDialogPresenter presenter) {
    
    }
}
