/*
 * Concrete code input presenter. After the base class has registered its observers, it builds the
 * available code options once and hands them to the view when the presenter is added.
 */
package com.didi.ride.component.codeinput.presenter;

import android.content.Context;
import android.os.Bundle;

import com.didi.ride.component.codeinput.model.CodeOption;
import com.didi.sdk.app.BusinessContext;

import java.util.List;

public class RideCodeInputPresenter extends AbsRideCodeInputPresenter {

    public RideCodeInputPresenter(Context context, BusinessContext businessContext) {
        super(context, businessContext);
    }

    @Override
    protected void onAdd(Bundle savedInstanceState) {
        super.onAdd(savedInstanceState);
        List<CodeOption> options = new CodeOptionProvider(mContext).buildOptions();
        mView.showCodeOptions(options);
    }
}
