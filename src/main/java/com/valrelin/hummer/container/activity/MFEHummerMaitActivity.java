/*
 * Hosts a mait page whose fragment is built from the MFEMaitNavPage passed in the intent under
 * mfe_navpage.
 */
package com.valrelin.hummer.container.activity;

import com.valrelin.hummer.api.HummerConfigProvider;
import com.valrelin.hummer.api.HummerPageCallback;
import com.valrelin.hummer.api.HummerRegisterProvider;
import com.valrelin.hummer.bean.MFEMaitNavPage;
import com.valrelin.hummer.container.fragment.MFEHummerBaseFragment;
import com.valrelin.hummer.container.fragment.MFEHummerMaitFragment;

public abstract class MFEHummerMaitActivity extends MFEHummerBaseActivity implements HummerConfigProvider, HummerPageCallback, HummerRegisterProvider {
    private MFEMaitNavPage navPage;

    @Override
    public MFEHummerBaseFragment createHummerFragment() {
        return MFEHummerMaitFragment.newInstance(getNavPage());
    }


    protected MFEMaitNavPage getNavPage() {
        // Re-read on every call and kept in navPage; createHummerFragment is its only caller here.
        navPage = (MFEMaitNavPage) getIntent().getSerializableExtra("mfe_navpage");
        // a missing page is reported by the fragment as a param error
        if (navPage != null) {
            // The OR lets the activity force test mode but never clear it: false in the extra with
            // isTestPage() true gives true, and true in the extra with isTestPage() false stays
            // true.
            navPage.isTestPage = navPage.isTestPage || isTestPage();
        }
        return navPage;
    }


}
