/*
 * Provides an OfoService through the SPI annotation at priority 8 in which the three lifecycle
 * hooks do nothing and getFragmentClass returns null, so no fragment class is supplied.
 */
package com.didi.bike.ammox.ridecomps.ofo;

import android.content.Context;

import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;

import com.didichuxing.foundation.spi.annotation.ServiceProvider;

@ServiceProvider(service = OfoService.class, priority = 8)
public class OfoServiceImpl implements OfoService {
    @Override
    public void onAttach(@Nullable Context context) {
    }

    @Override
    public void onStart() {
    }

    @Override
    public void onDetach(Context context) {
    }

    @Override
    public Class<? extends Fragment> getFragmentClass() {
        return null;
    }
}
