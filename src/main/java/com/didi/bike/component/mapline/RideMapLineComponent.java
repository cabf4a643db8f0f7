/*
 * Map-line component that has no view of its own: it only creates a presenter, picked by the
 * host's page id, and leaves binding empty. The presenter's auto-refresh flag comes from the
 * business type in the host extras.
 */
package com.didi.bike.component.mapline;

import android.content.Context;
import android.text.TextUtils;
import android.view.ViewGroup;

import com.didi.bike.component.mapline.presenter.RideBaseMapLinePresenter;
import com.didi.bike.component.mapline.presenter.RideTaskDetailsMapLinePresenter;
import com.didi.onecar.base.BaseComponent;
import com.didi.onecar.base.ComponentHost;
import com.didi.onecar.base.ComponentView;
import com.didi.onecar.base.IPresenter;
import com.didi.sdk.app.BusinessContext;

public class RideMapLineComponent extends BaseComponent {

    @Override
    protected IPresenter onCreatePresenter(ComponentHost componentHost) {
        return createPresenter(componentHost);
    }

    @Override
    protected ComponentView onCreateView(ComponentHost componentHost, ViewGroup viewGroup) {
        // No view is created, so the presenter must work without one.
        return null;
    }

    @Override
    protected void bind(ComponentHost componentHost, ComponentView componentView, IPresenter iPresenter) {
        // 什么都不用干
    }

    protected RideBaseMapLinePresenter createPresenter(ComponentHost componentHost) {
        String bizType = componentHost.extras.getString("key_biz_type");
        // Auto-refresh is on for every business type except ebike, including a missing one; for
        // example, a null key_biz_type gives true.
        boolean autoRefresh = !TextUtils.equals(bizType, "ebike");
        return createTaskDetailsPresenter(componentHost.businessContext.getContext(), componentHost.businessContext, componentHost.pageId, autoRefresh);
    }

    private RideBaseMapLinePresenter createTaskDetailsPresenter(Context context, BusinessContext businessContext, int pageType, boolean autoRefresh) {
        // Only page id 2001 yields a presenter; any other id returns null, and the component then
        // has no presenter.
        switch (pageType) {
            case 2001:
                return new RideTaskDetailsMapLinePresenter(context, businessContext, autoRefresh);
            default:
                break;
        }
        return null;
    }
}
