/*
 * Service contract for opening a budget center URL from a fragment with a request code, and for
 * reading one boolean flag.
 */
package com.didi.bike.ammox.ridecomps.unipay;

import android.content.Context;

import androidx.fragment.app.Fragment;

import com.didi.bike.ammox.AmmoxService;
import com.didi.bike.ammox.collect.ServiceCollection;

@ServiceCollection
public interface UniversalPayHelperService extends AmmoxService {

    void openBudgetCenter(Fragment fragment, Context context, String url, int requestCode);

    boolean nativeEnterpriseApolloOpen();
}
