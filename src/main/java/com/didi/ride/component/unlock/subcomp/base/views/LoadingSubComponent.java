/*
 * Loading interrupt view that, when bound, starts the frame animation held as the progress image's
 * drawable. It has no buttons and ignores its arguments. Because it never calls setType, it
 * reports type 0.
 */
package com.didi.ride.component.unlock.subcomp.base.views;

import android.content.Context;
import android.graphics.drawable.AnimationDrawable;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;

import com.didi.ride.R;
import com.didi.ride.component.unlock.subcomp.base.BaseSubComponent;

public class LoadingSubComponent extends BaseSubComponent {
    public LoadingSubComponent(Context context) {
        super(context);
    }

    @Override
    protected View createView(LayoutInflater inflater) {
        return inflater.inflate(R.layout.bike_unlock_loading_layout, null);
    }

    @Override
    public void onBindView(View itemView, Bundle arguments) {
        ImageView iv_loading = (ImageView) itemView.findViewById(R.id.lock_progress);
        // The cast requires the layout's lock_progress image to hold an AnimationDrawable; any
        // other drawable type throws ClassCastException here.
        AnimationDrawable drawable = (AnimationDrawable) iv_loading.getDrawable();
        drawable.start();
    }
}
