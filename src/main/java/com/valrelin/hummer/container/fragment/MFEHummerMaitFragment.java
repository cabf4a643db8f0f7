/*
 * Mait-page variant: newInstance stores an MFEMaitNavPage under mfe_navpage, parsePage reads it
 * back by the same key, and the page is shown in an MFEHummerMaitView.
 */
package com.valrelin.hummer.container.fragment;

import android.os.Bundle;

import com.didi.hummer.context.HummerContext;
import com.didi.hummer.core.engine.JSValue;
import com.valrelin.hummer.api.HummerConfigProvider;
import com.valrelin.hummer.api.HummerPageCallback;
import com.valrelin.hummer.bean.MFEHummerBasePage;
import com.valrelin.hummer.bean.MFEMaitNavPage;
import com.valrelin.hummer.view.MFEHummerBaseView;
import com.valrelin.hummer.view.MFEHummerMaitView;

public class MFEHummerMaitFragment extends MFEHummerBaseFragment implements HummerConfigProvider, HummerPageCallback {

    private static final String TAG = "MFEHummerMaitFragment";

    public static MFEHummerMaitFragment newInstance(final MFEMaitNavPage pageNav) {
        Bundle bundle = new Bundle();
        // A null pageNav is stored as it is, and onViewCreated then reports "page is null" through
        // onParamError instead of creating the view.
        bundle.putSerializable("mfe_navpage", pageNav);
        MFEHummerMaitFragment mfeHummerFragment = new MFEHummerMaitFragment();
        mfeHummerFragment.setArguments(bundle);
        return mfeHummerFragment;
    }

    @Override
    MFEHummerBasePage parsePage(Bundle arguments) {
        return (MFEMaitNavPage) arguments.getSerializable("mfe_navpage");
    }

    @Override
    MFEHummerBaseView createHummerView() {
        // Created with the host activity as context, and only after parsePage has succeeded.
        return new MFEHummerMaitView(getActivity());
    }

    @Override
    protected void registerFunction(HummerContext mHmContext, JSValue jsEngine) {
    }

}
