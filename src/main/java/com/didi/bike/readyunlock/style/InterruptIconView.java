/*
 * Builds a confirm/cancel interrupt view and fills it from a Bundle. Both buttons are wired first,
 * so each reports a result code to the presenter along with the current state. The window id,
 * texts and icon are then read from the bundle. The cancel button is hidden when it has no label,
 * and the icon comes from a URL if one is given, otherwise from a positive resource id.
 */
package com.didi.bike.readyunlock.style;

import android.content.Context;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.didi.bike.readyunlock.R;
import com.didi.bike.readyunlock.subcomp.view.RideAbsInterruptView;
import com.didi.bike.ammox.tech.TechServices;

public class InterruptIconView extends RideAbsInterruptView {

    public InterruptIconView(Context context) {
        super(context);
    }

    @Override
    protected View createView(LayoutInflater inflater) {
        // Inflated without a parent, so layout attributes on the XML root that need a parent are
        // not applied at this point.
        return inflater.inflate(R.layout.bh_ride_common_tips_interrupt_view, null);
    }

    @Override
    public void bindView(View root, Bundle bundle) {
        ImageView imgIcon = (ImageView) findView(R.id.img_image);
        TextView tvTitle = (TextView) findView(R.id.tv_title);
        TextView tvContent = (TextView) findView(R.id.tv_content);
        TextView btnConfirm = (TextView) findView(R.id.btn_confirm);
        TextView btnCancel = (TextView) findView(R.id.btn_cancel);

        // Listeners are set before the null-bundle check, so the buttons work even without data.
        // getState() is read at click time, so the id stored by setState further down is the one
        // that gets reported.
        btnConfirm.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (presenter != null) {
                    presenter.handleResult(getState(), 1);
                }
            }
        });

        btnCancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (presenter != null) {
                    presenter.handleResult(getState(), 0);
                }
            }
        });

        // With no bundle, the texts, icon and button visibility keep their layout defaults.
        if (bundle == null) {
            return;
        }
        // A missing key falls back to 0 or an empty string, so a bundle without a window id sets
        // the state to 0.
        int windowId = bundle.getInt("interrupt_window_id", 0);
        int iconId = bundle.getInt("interrupt_icon", 0);
        String iconUrl = bundle.getString("interrupt_image", "");
        String title = bundle.getString("interrupt_title", "");
        String content = bundle.getString("interrupt_content", "");
        String confirmText = bundle.getString("interrupt_confirm", "");
        String cancelText = bundle.getString("interrupt_cancel", "");

        setState(windowId);

        tvTitle.setText(title);
        tvContent.setText(content);

        btnConfirm.setText(confirmText);
        // GONE removes the cancel button from layout entirely, which leaves a single-button view.
        if (TextUtils.isEmpty(cancelText)) {
            btnCancel.setVisibility(View.GONE);
        } else {
            btnCancel.setText(cancelText);
            btnCancel.setVisibility(View.VISIBLE);
        }

        // A non-empty URL takes priority over a resource id, and the failure drawable is passed to
        // the loader as its fallback. An id of 0 or less with no URL leaves the layout's image
        // unchanged.
        if (!TextUtils.isEmpty(iconUrl)) {
            TechServices.getImageService().loadImage(iconUrl, R.drawable.htw_icon_fail, imgIcon);
        } else if (iconId > 0) {
            imgIcon.setImageResource(iconId);
        }
    }
}
