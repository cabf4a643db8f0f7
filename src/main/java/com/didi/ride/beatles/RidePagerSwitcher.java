/*
 * Page switcher built from a BusinessContext alone, passing null as the base class's second
 * argument; BeatlesNavigator creates one when no switcher is supplied. startActivityForResult does
 * nothing and getHost always returns null.
 */
package com.didi.ride.beatles;

import android.content.Intent;
import android.os.Bundle;

import androidx.fragment.app.Fragment;

import com.didi.onecar.base.BasePagerSwitcher;
import com.didi.sdk.app.BusinessContext;

public class RidePagerSwitcher extends BasePagerSwitcher {
    /**
     * 构造方法
     */
    public RidePagerSwitcher(BusinessContext ctx) {
        super(ctx, null);
    }

    @Override
    @Deprecated
    public void startActivityForResult(Intent intent, int requestCode, Bundle bundle) {

    }

    @Override
    @Deprecated
    public Fragment getHost() {
        return null;
    }
}
