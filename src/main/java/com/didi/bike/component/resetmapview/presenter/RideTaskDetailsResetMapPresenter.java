/*
 * Task-details ride reset-map presenter; it adds nothing and forwards the context and page id to
 * its parent.
 */
package com.didi.bike.component.resetmapview.presenter;

import android.content.Context;

public class RideTaskDetailsResetMapPresenter extends AbsRideResetMapPresenter {
    public RideTaskDetailsResetMapPresenter(Context context, String str) {
        super(context, str);
    }
}
