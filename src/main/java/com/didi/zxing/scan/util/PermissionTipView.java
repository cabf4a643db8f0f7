/*
 * Manages a tip banner that is inflated once into a given parent, starts hidden, and can be filled
 * with a title and description and shown after a delay, then hidden again. Both show and hide post
 * their work to a handler on the main looper, so they may be called from any thread and their
 * runnables run on the UI thread in time order.
 */
package com.didi.zxing.scan.util;

import android.os.Handler;
import android.os.Looper;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.didi.zxing.R;

public class PermissionTipView {

    private final ViewGroup parent;

    private final LayoutInflater inflater;

    private final int topMargin;

    private final Handler handler;

    private View tipView;


    public PermissionTipView(ViewGroup parent) {
        this(parent, 0);
    }

    public PermissionTipView(ViewGroup parent, int topMargin) {
        this.parent = parent;
        this.topMargin = topMargin;
        this.inflater = LayoutInflater.from(parent.getContext());
        this.handler = new Handler(Looper.getMainLooper());

        // tipView is always null at this point in the constructor, so each instance inflates and
        // attaches exactly one banner.
        if (tipView == null) {
            tipView = inflater.inflate(R.layout.zxing_qr_code_top_permission_desc_view, parent, false);
            // A topMargin of 0 or less keeps whatever margin the inflated layout already has.
            if (topMargin > 0 && tipView.getLayoutParams() instanceof ViewGroup.MarginLayoutParams) {
                ((ViewGroup.MarginLayoutParams) tipView.getLayoutParams()).topMargin = topMargin;
            }
            parent.addView(tipView);
            // The banner stays GONE until a show runnable fires.
            tipView.setVisibility(View.GONE);
        }
    }

    /**
     * Texts are set only when the delayed runnable fires, so a hide posted earlier with no delay
     * runs first and this show then makes the banner visible.
     */
    public void show(final int titleResId, final int descResId, long delay) {
        handler.postDelayed(new Runnable() {
            @Override
            public void run() {
                if (tipView != null) {
                    ((TextView) tipView.findViewById(R.id.top_title_tv)).setText(titleResId);
                    ((TextView) tipView.findViewById(R.id.top_desc_tv)).setText(descResId);
                    tipView.setVisibility(View.VISIBLE);
                }
            }
        }, delay);
    }

    public void hide() {
        handler.post(new Runnable() {
            @Override
            public void run() {
                if (tipView != null) {
                    tipView.setVisibility(View.GONE);
                }
            }
        });
    }
}
