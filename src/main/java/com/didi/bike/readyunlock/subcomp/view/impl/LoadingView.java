package com.didi.bike.readyunlock.subcomp.view.impl;

import android.content.Context;
import android.graphics.drawable.AnimationDrawable;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;

import com.didi.bike.readyunlock.R;
import com.didi.bike.readyunlock.subcomp.view.RideAbsInterruptView;

/**
 * Shows a loading indicator by starting the frame animation of the lock_progress image in
 * bindView. It keeps no state and sends nothing to the presenter. The cast requires that image's
 * drawable in the layout to be an AnimationDrawable; otherwise bindView throws ClassCastException.
 */
public class LoadingView extends RideAbsInterruptView {
    public LoadingView(Context context) {
        super(context);
    }

    @Override
    protected View createView(LayoutInflater inflater) {
        return inflater.inflate(R.layout.bh_bike_unlock_loading_layout, null);
    }

    @Override
    public void bindView(final View view,Bundle bundle) {
        ImageView progressView = (ImageView) view.findViewById(R.id.lock_progress);
        AnimationDrawable animationDrawable = (AnimationDrawable) progressView.getDrawable();
        animationDrawable.start();
    }
}
