/*
 * Popup for a face check error with two buttons. The negative button opens the certificate web
 * page through H5Util, and the positive one reports the window id with code 1 to the presenter.
 * The title, content, icon and the negative button's label come from the bundle, and the positive
 * click sends the window id stored from the bundle.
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
import com.didi.ride.util.H5Util;
import com.didi.ride.util.RideWebUrls;

public class InterruptDiFaceErrorView extends RideAbsInterruptView {

    public InterruptDiFaceErrorView(Context context) {
        super(context);
    }

    @Override
    protected View createView(LayoutInflater inflater) {
        return inflater.inflate(R.layout.ride_common_diface_error_interrupt_view, null);
    }

    @Override
    public void setupView(View rootView, Bundle bundle) {
        final ImageView imgImage = (ImageView) findView(R.id.img_image);
        final TextView tvTitle = (TextView) findView(R.id.tv_title);
        final TextView tvContent = (TextView) findView(R.id.tv_content);
        final TextView btnNegative = (TextView) findView(R.id.btn_negative);
        final TextView btnPositive = (TextView) findView(R.id.btn_positive);

        // Both listeners are set before the null-bundle check, so the buttons work even with no
        // bundle; the window id then stays whatever it already was.
        btnNegative.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                H5Util.url2Route(getContext(), RideWebUrls.getCertificate());
            }
        });

        btnPositive.setOnClickListener(new View.OnClickListener() {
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
        // Unlike the plain error view, the "interrupt_confirm" label goes on the negative button
        // here. An empty label keeps the layout text.
        if (!TextUtils.isEmpty(confirm)) {
            btnNegative.setText(confirm);
        }
        // An icon of 0, the default when the key is missing, keeps the layout image.
        if (icon > 0) {
            imgImage.setImageResource(icon);
        }
    }
}
