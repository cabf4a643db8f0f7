/*
 * Page presenter for the poor-experience reduction page; it treats every back press, of any
 * BackType, as handled by going back, so no other back handling runs after it.
 */
package com.quavinex.blackhorse.ui.template.poorexpreduction;

import android.content.Context;
import android.os.Bundle;

import com.didi.bike.LifecyclePresenterGroup;
import com.didi.onecar.base.IPresenter;
import com.quavinex.blackhorse.baseui.dialog.DialogView;

public class DidiPoorExpReductionPresenter extends LifecyclePresenterGroup<DialogView> {
    public DidiPoorExpReductionPresenter(Context context, Bundle bundle) {
        super(context, bundle);
    }

    @Override
    protected boolean onBackPressed(IPresenter.BackType type) {
        goBack();
        return true;
    }
}
