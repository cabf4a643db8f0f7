/*
 * Shows an error dialog with two buttons, filled from the interrupt keys of the bind bundle. Both
 * click listeners are set before the bundle is read, so the buttons respond even when no bundle is
 * given. The negative button opens the certification web page. The positive button reports code 1
 * to the presenter, under the type taken from the bundle.
 */
package com.didi.ride.component.interrupt.dialogs;

import android.content.Context;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.didi.ride.R;
import com.didi.ride.component.unlock.subcomp.base.BaseSubComponent;
import com.didi.ride.util.RideNavigator;
import com.didi.ride.util.WebUrls;

/********************************************************
 * 双错误弹框
 *********************************************************/
public class DualErrorInterrupt extends BaseSubComponent {

    public DualErrorInterrupt(Context context) {
        super(context);
    }

    @Override
    protected View createView(LayoutInflater inflater) {
        return inflater.inflate(R.layout.ride_common_diface_error_interrupt_view, null);
    }

    @Override
    public void onBindView(View view, Bundle bundle) {
        ImageView iconView = (ImageView) findView(R.id.img_image);
        TextView titleView = (TextView) findView(R.id.tv_title);
        TextView contentView = (TextView) findView(R.id.tv_content);
        TextView negativeButton = (TextView) findView(R.id.btn_negative);
        TextView positiveButton = (TextView) findView(R.id.btn_positive);

        negativeButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                RideNavigator.openUrl(getContext(), WebUrls.getCertificationUrl());
            }
        });
        positiveButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // With no presenter set, the tap does nothing.
                if (presenter != null) {
                    presenter.notifyComponent(getType(), 1);
                }
            }
        });

        if (bundle == null) {
            return;
        }

        // Missing keys fall back to type 0, icon 0 and empty strings. The type read here replaces
        // the component's type, so later positive clicks report under it.
        int type = bundle.getInt("interrupt_window_id", 0);
        int icon = bundle.getInt("interrupt_icon", 0);
        String title = bundle.getString("interrupt_title", "");
        String content = bundle.getString("interrupt_content", "");
        String confirms = bundle.getString("interrupt_confirm", "");

        setType(type);
        titleView.setText(title);
        contentView.setText(content);
        // The confirm key labels the negative button in this dialog. An empty value keeps the
        // label from the layout.
        if (!TextUtils.isEmpty(confirms)) {
            negativeButton.setText(confirms);
        }
        // Only a positive resource id is applied, so icon 0 leaves the layout's default image in
        // place.
        if (icon > 0) {
            iconView.setImageResource(icon);
        }
    }

}
