/*
 * Base presenter type for on-service polling; it adds nothing beyond passing the Android context
 * to its parent.
 */
package com.didi.bike.component.onservicepolling.presenter;

import android.content.Context;

import com.didi.bike.component.onservicepolling.view.IOnServicePollingView;
import com.didi.onecar.base.IPresenter;

public class AbsOnServicePollingPresenter extends IPresenter<IOnServicePollingView> {
    public AbsOnServicePollingPresenter(Context context) {
        super(context);
    }
}
