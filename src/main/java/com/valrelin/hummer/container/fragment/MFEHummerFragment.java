/*
 * Plain-page variant that reads an MFENavPage from the mfe_navpage argument and shows it in an
 * MFEHummerView. It has no factory, so whoever creates it must set that argument, and
 * registerFunction adds nothing.
 */
package com.valrelin.hummer.container.fragment;

import android.os.Bundle;

import com.didi.hummer.context.HummerContext;
import com.didi.hummer.core.engine.JSValue;
import com.valrelin.hummer.api.HummerConfigProvider;
import com.valrelin.hummer.api.HummerPageCallback;
import com.valrelin.hummer.bean.MFEHummerBasePage;
import com.valrelin.hummer.bean.MFENavPage;
import com.valrelin.hummer.view.MFEHummerBaseView;
import com.valrelin.hummer.view.MFEHummerView;

public class MFEHummerFragment extends MFEHummerBaseFragment implements HummerConfigProvider, HummerPageCallback {

    private static final String TAG = "MFEHummerFragment";


    @Override
    MFEHummerBasePage parsePage(Bundle arguments) {
        // A value that is not an MFENavPage throws ClassCastException here.
        return (MFENavPage) arguments.getSerializable("mfe_navpage");
    }

    @Override
    MFEHummerBaseView createHummerView() {
        return new MFEHummerView(getActivity());
    }

    @Override
    protected void registerFunction(HummerContext mHmContext, JSValue jsContext) {
    }

}
