/*
 * The default UniversalPayHelperService, registered at priority 8. The flag always reads false and
 * openBudgetCenter starts nothing, so no result ever returns for its requestCode.
 */
package com.didi.bike.ammox.ridecomps.unipay;

import android.content.Context;

import androidx.fragment.app.Fragment;

import com.didichuxing.foundation.spi.annotation.ServiceProvider;

@ServiceProvider(priority = 8, value = UniversalPayHelperService.class)
public class UniversalPayHelperServiceImpl implements UniversalPayHelperService {
    @Override
    public boolean nativeEnterpriseApolloOpen() {
        // Any code gated on this flag takes its false branch.
        return false;
    }

    @Override
    public void openBudgetCenter(Fragment fragment, Context context, String url, int requestCode) {

    }

    @Override
    public void attachContext(Context context) {

    }

    @Override
    public void onDetach() {

    }
}
