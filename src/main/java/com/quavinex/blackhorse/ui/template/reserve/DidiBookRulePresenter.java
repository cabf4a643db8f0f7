/*
 * Presenter for the booking rule page; on back it goes back with a bundle holding 2017 under
 * "key_from_page_id". DidiRideBookRuleFragment passes the same value when it sets up its rule
 * component.
 */
package com.quavinex.blackhorse.ui.template.reserve;

import android.content.Context;
import android.os.Bundle;

import com.didi.bike.LifecyclePresenterGroup;
import com.didi.onecar.base.IPresenter;

public class DidiBookRulePresenter extends LifecyclePresenterGroup<Object> {
    public DidiBookRulePresenter(Context context, Bundle bundle) {
        super(context, bundle);
    }

    @Override
    protected boolean onBackPressed(IPresenter.BackType type) {
        Bundle bundle = new Bundle();
        bundle.putInt("key_from_page_id", 2017);
        goBack(bundle);
        return true;
    }


}
