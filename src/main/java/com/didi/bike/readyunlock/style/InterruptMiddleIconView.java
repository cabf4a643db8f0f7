/*
 * Fills the same tips layout from the same bundle keys as a confirm/cancel interrupt, with three
 * differences. A constructor flag makes the confirm button report code 3 instead of 1. The confirm
 * label is replaced only when the bundle supplies one. The icon always ends up set: it comes from
 * a URL or a positive resource id, otherwise from a bike or e-bike default picked by the
 * "key_current_biz" value.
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

public class InterruptMiddleIconView extends RideAbsInterruptView {

    /**
     * Fixed at construction and read on every confirm click. True sends code 3 and false sends
     * code 1; cancel always sends 0.
     */
    private boolean alternateConfirm;

    public InterruptMiddleIconView(Context context, boolean alternate) {
        super(context);
        this.alternateConfirm = alternate;
    }

    @Override
    protected View createView(LayoutInflater inflater) {
        return inflater.inflate(R.layout.bh_ride_common_tips_interrupt_view, null);
    }

    @Override
    public void bindView(View root, Bundle bundle) {
        ImageView imgIcon = (ImageView) findView(R.id.img_image);
        TextView tvTitle = (TextView) findView(R.id.tv_title);
        TextView tvContent = (TextView) findView(R.id.tv_content);
        TextView btnConfirm = (TextView) findView(R.id.btn_confirm);
        TextView btnCancel = (TextView) findView(R.id.btn_cancel);

        // Wiring happens before the bundle check, and getState() is read on click, so clicks
        // report the window id set below.
        btnConfirm.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (presenter != null) {
                    if (alternateConfirm) {
                        presenter.handleResult(getState(), 3);
                    } else {
                        presenter.handleResult(getState(), 1);
                    }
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

        if (bundle == null) {
            return;
        }
        // Absent keys give 0 or an empty string. A missing window id therefore sets state 0, and a
        // missing icon id counts as "no id".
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

        // An empty or missing confirm label keeps whatever text the layout defines, unlike the
        // cancel button, which is hidden.
        if (!TextUtils.isEmpty(confirmText)) {
            btnConfirm.setText(confirmText);
        }
        if (TextUtils.isEmpty(cancelText)) {
            btnCancel.setVisibility(View.GONE);
        } else {
            btnCancel.setText(cancelText);
            btnCancel.setVisibility(View.VISIBLE);
        }

        if (!TextUtils.isEmpty(iconUrl)) {
            // A missing key counts as 1, which selects the bike drawable as the loader's fallback.
            // Any other value, for example 2, selects the e-bike drawable.
            int bizType = bundle.getInt("key_current_biz", 1);
            if (bizType == 1) {
                TechServices.getImageService().loadImage(iconUrl, R.drawable.ride_notify_bike_default, imgIcon);
            } else {
                TechServices.getImageService().loadImage(iconUrl, R.drawable.ride_notify_ebike_default, imgIcon);
            }
        } else if (iconId > 0) {
            imgIcon.setImageResource(iconId);
        } else {
            // With neither a URL nor a usable id, the same biz rule picks the default drawable
            // directly, so the icon is never left as the layout's own image.
            int bizType = bundle.getInt("key_current_biz", 1);
            if (bizType == 1) {
                imgIcon.setImageResource(R.drawable.ride_notify_bike_default);
            } else {
                imgIcon.setImageResource(R.drawable.ride_notify_ebike_default);
            }
        }
    }
}
