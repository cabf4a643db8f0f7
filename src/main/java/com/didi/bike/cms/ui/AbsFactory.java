package com.didi.bike.cms.ui;

import android.content.Context;
import android.view.View;

import com.didi.bike.cms.LegoView;
import com.didi.bike.cms.kop.LayoutVariant;
import com.didi.bike.cms.util.LogReporter;

/**
 * Base of the view factories: holds what each factory builds its view from, the spot, the layout
 * variant and the reporter of its views' shows and clicks.
 */
public abstract class AbsFactory implements INativeViewFactory {
    protected final Context context;
    protected final String spotId;
    protected final LayoutVariant layoutVariant;
    protected final LogReporter logReporter;

    public AbsFactory(Context context, String spotId, LayoutVariant layoutVariant, LogReporter logReporter) {
        this.context = context;
        this.spotId = spotId;
        this.layoutVariant = layoutVariant;
        this.logReporter = logReporter;
    }

    /**
     * Only factories that show third-party views use the generator; the others ignore it.
     */
    @Override
    public void setViewGenratorImpl(LegoView.IViewGenerater generater) {
    }

    /**
     * Only the banner, whose slots the generator fills, takes the generated views; a factory of
     * one view of its own has nothing to place.
     */
    @Override
    public void onViewGenerateDone(View generateView, String spotId, int index) {
    }
}
