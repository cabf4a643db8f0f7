/*
 * Lifecycle-aware presenter group for the riding page, typed to IPageView, that only passes its
 * context and bundle to the parent class.
 */
package com.quavinex.blackhorse.ui.riding;

import android.content.Context;
import android.os.Bundle;

import com.didi.bike.LifecyclePresenterGroup;
import com.quavinex.blackhorse.baseui.base.IPageView;

public class RidingPresenter extends LifecyclePresenterGroup<IPageView> {

    public RidingPresenter(Context context, Bundle bundle) {
        super(context, bundle);
    }

}
