package com.didichuxing.diface.biz.guide;

import android.content.Context;

/**
 * The name presenter.GuidePresenter (the other version of the guide presenter) gives GuideHelper.
 */
public class GuideService extends GuideHelper {

    public GuideService(Context context) {
        super(context);
    }
}
