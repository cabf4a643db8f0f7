/*
 * Presenter group for the unlock redirect page; it passes the business context's Android context
 * and the argument bundle to its base and keeps the business context.
 */
package com.quavinex.blackhorse.ui.template.bikeredirect;

import android.content.Intent;
import android.os.Bundle;

import com.didi.bike.LifecyclePresenterGroup;
import com.didi.sdk.app.BusinessContext;

public class DidiUnlockRedirectPresenter extends LifecyclePresenterGroup {
    private BusinessContext businessContext;

    public DidiUnlockRedirectPresenter(BusinessContext context, Bundle bundle, String scene) {
        super(context.getContext(), bundle);
        businessContext = context;
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
    }
}
