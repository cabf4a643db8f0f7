/*
 * Uses the base riding-info presenter unchanged, so its riding type stays 1.
 */
package com.didi.ride.component.ridinginfo.presenter;

import android.content.Context;

public class HTWRidingInfoPresenter extends AbsRidingInfoPresenter {

    public HTWRidingInfoPresenter(Context context) {
        super(context);
    }
}
