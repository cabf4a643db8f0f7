/*
 * Generic error popup with one confirm button, which reports this window's id with code 1 to the
 * presenter. The window id, title, content, optional button label and optional icon resource all
 * come from the bundle, read with defaults of 0 or empty text.
 */
package com.didi.ride.component.interrupt.style;

import android.content.Context;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.didi.ride.R;
import com.didi.ride.component.unlock.subcomp.view.RideAbsInterruptView;

/**
 * 通用异常提供使用的弹出框
 */
public class InterruptErrorView extends RideAbsInterruptView {

    public InterruptErrorView(Context context) {
        super(context);
    }

    @Override
    protected View createView(LayoutInflater inflater) {
        return inflater.inflate(R.layout.ride_common_error_interrupt_view, null);
    }

    @Override
    public void setupView(View rootView, Bundle bundle) {
        final ImageView imgImage = (ImageView) findView(R.id.img_image);
        final TextView tvTitle = (TextView) findView(R.id.tv_title);
        final TextView tvContent = (TextView) findView(R.id.tv_content);
        final TextView btnConfirm = (TextView) findView(R.id.btn_confirm);

        // Set before the bundle check, so a null bundle still leaves a working button that sends
        // the window id already held.
        btnConfirm.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (mPresenter != null) {
                    mPresenter.notifyComponent(getWindowId(), 1);
                }
            }
        });

        if (bundle == null) {
            return;
        }

        int windowId = bundle.getInt("interrupt_window_id", 0);
        int icon = bundle.getInt("interrupt_icon", 0);
        String title = bundle.getString("interrupt_title", "");
        String content = bundle.getString("interrupt_content", "");
        String confirm = bundle.getString("interrupt_confirm", "");

        setWindowId(windowId);
        tvTitle.setText(title);
        tvContent.setText(content);
        // An empty label keeps the button text from the layout.
        if (!TextUtils.isEmpty(confirm)) {
            btnConfirm.setText(confirm);
        }
        // Only a positive resource id replaces the image; 0 means none was given.
        if (icon > 0) {
            imgImage.setImageResource(icon);
        }
    }
}
