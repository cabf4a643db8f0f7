/*
 * Holds the inflated insurance tips layout and hands it back as the component's view.
 */
package com.didi.bike.component.insurancetips.view;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.didi.bike.R;
import com.didi.onecar.base.IView;

public class RideInsuranceTipsView implements IView {

    private final View rootView;

    public RideInsuranceTipsView(Context context, ViewGroup container) {
        // Passing false inflates against the container's layout params without attaching, so the
        // view is added elsewhere.
        rootView = LayoutInflater.from(context).inflate(R.layout.comp_insurance_tips_view, container, false);
    }

    @Override
    public View getView() {
        return rootView;
    }
}
