/*
 * Loading interrupt that inflates the unlock loading layout and, in setupView, starts the frame
 * animation on its lock_progress image; the Bundle is not read.
 */
package com.didi.ride.component.unlock.subcomp.view.impl;

import android.content.Context;
import android.graphics.drawable.AnimationDrawable;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;

import com.didi.ride.R;
import com.didi.ride.component.unlock.subcomp.view.RideAbsInterruptView;

public class LoadingView extends RideAbsInterruptView {

    public LoadingView(Context context) {
        super(context);
    }

    @Override
    protected View createView(LayoutInflater inflater) {
        return inflater.inflate(R.layout.bike_unlock_loading_layout, null);
    }

    @Override
    public void setupView(View view, Bundle bundle) {
        ImageView lockProgress = view.findViewById(R.id.lock_progress);
        // The image's drawable must be an AnimationDrawable, otherwise this cast throws a
        // ClassCastException.
        AnimationDrawable drawable = (AnimationDrawable) lockProgress.getDrawable();
        drawable.start();
    }

}
