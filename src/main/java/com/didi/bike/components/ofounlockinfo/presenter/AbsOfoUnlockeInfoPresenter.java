/*
 * Base presenter for the unlock-info component: it binds to an IOfoUnlockInfoView and receives its
 * flash-toggle callback. Subclasses build the UnlockInfo to show from a given start bundle.
 */
package com.didi.bike.components.ofounlockinfo.presenter;

import android.os.Bundle;

import com.didi.bike.components.ofounlockinfo.model.UnlockInfo;
import com.didi.bike.components.ofounlockinfo.view.IOfoUnlockInfoView;
import com.didi.onecar.base.ComponentParams;
import com.didi.onecar.base.IPresenter;

public abstract class AbsOfoUnlockeInfoPresenter extends IPresenter<IOfoUnlockInfoView> implements IOfoUnlockInfoView.UnlockInfoListener {
    public AbsOfoUnlockeInfoPresenter(ComponentParams componentParams) {
        super(componentParams.bizCtx.getContext());
    }

    public abstract UnlockInfo buildUnlockInfo(Bundle bundle);
}
