/*
 * Wraps a BusinessContext as a BusinessPageHost and passes null as the superclass's second
 * argument. The deprecated getFragment always returns null, and the deprecated
 * startActivityForResult does nothing.
 */
package com.didi.ride.beatles;

import android.content.Intent;
import android.os.Bundle;

import androidx.fragment.app.Fragment;

import com.didi.onecar.base.BusinessPageHost;
import com.didi.sdk.app.BusinessContext;

public class RideBeatlesContext extends BusinessPageHost {
    public RideBeatlesContext(BusinessContext businessContext) {
        super(businessContext, null);
    }


    @Override
    @Deprecated
    public Fragment getFragment() {
        return null;
    }

    @Override
    @Deprecated
    public void startActivityForResult(Intent intent, int requestCode, Bundle options) {

    }
}
