/*
 * Concrete unlock info component whose OfoUnlockInfoPresenter is given the whole ComponentParams
 * rather than only a Context, while the view comes from the base default.
 */
package com.didi.bike.components.ofounlockinfo;

import com.didi.bike.components.ofounlockinfo.presenter.AbsOfoUnlockeInfoPresenter;
import com.didi.bike.components.ofounlockinfo.presenter.impl.OfoUnlockInfoPresenter;
import com.didi.onecar.base.ComponentParams;
import com.didi.onecar.base.IPresenter;

public class OfoUnlockInfoComponent extends AbsOfoUnlockInfoComponent {

    /**
     * Returns createPresenter(params), as the base class does.
     */
    @Override
    protected IPresenter onCreatePresenter(ComponentParams params) {
        return createPresenter(params);
    }

    @Override
    protected AbsOfoUnlockeInfoPresenter createPresenter(ComponentParams params) {
        return new OfoUnlockInfoPresenter(params);
    }
}
