package com.didi.bike.ammox.ridecomps.ofo;

import android.content.Context;

import androidx.fragment.app.Fragment;

import com.didi.bike.ammox.AmmoxService;

/**
 * The ofo business as a ride component: told when it is attached, started and detached, and
 * giving the page (fragment) it is shown in.
 */
public interface OfoService extends AmmoxService {

    void onAttach(Context context);

    void onStart();

    void onDetach(Context context);

    Class<? extends Fragment> getFragmentClass();
}
