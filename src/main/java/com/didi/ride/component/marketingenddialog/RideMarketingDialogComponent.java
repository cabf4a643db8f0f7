/*
 * Builds a marketing-dialog component that has no view of its own and gets a presenter only for
 * the bike and ebike business types.
 */
package com.didi.ride.component.marketingenddialog;

import android.text.TextUtils;
import android.view.ViewGroup;

import com.didi.onecar.base.BaseComponent;
import com.didi.onecar.base.ComponentParams;
import com.didi.onecar.base.IView;

public class RideMarketingDialogComponent extends BaseComponent<IView, RideMarketingDialogPresenter> {

    @Override
    protected IView onCreateView(ComponentParams param, ViewGroup parent) {
        // Returning null leaves the component without any view.
        return null;
    }

    @Override
    protected void bind(ComponentParams param, IView iView, final RideMarketingDialogPresenter presenter) {

    }

    @Override
    protected RideMarketingDialogPresenter onCreatePresenter(ComponentParams param) {
        // TextUtils.equals is null-safe, so when key_biz_type is missing neither test matches and
        // the method returns null.
        String bizType = param.extras.getString("key_biz_type");
        if (TextUtils.equals("bike", bizType) || TextUtils.equals("ebike", bizType)) {
            return new RideMarketingDialogPresenter(param.bizCtx, bizType);
        }
        return null;
    }
}
