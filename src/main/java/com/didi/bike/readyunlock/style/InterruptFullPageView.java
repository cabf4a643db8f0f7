/*
 * Full-page interrupt view. bindView wires the confirm button to send result 4, with the current
 * state, to the presenter. It then fills the state, title, content, button text and picture from
 * the bundle's interrupt_* keys.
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

public class InterruptFullPageView extends RideAbsInterruptView {

    public InterruptFullPageView(Context context) {
        super(context);
    }

    @Override
    protected View createView(LayoutInflater inflater) {
        return inflater.inflate(R.layout.bh_ride_common_fullpage_view, null);
    }

    @Override
    public void bindView(View view, Bundle bundle) {
        ImageView imageView = (ImageView) findView(R.id.img_image);
        TextView titleView = (TextView) findView(R.id.tv_title);
        TextView contentView = (TextView) findView(R.id.tv_content);
        TextView btnConfirm = (TextView) findView(R.id.htw_notice_confirm);
        // Registered before the null-bundle check, so confirm still reports even when there is no
        // bundle.
        btnConfirm.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
               if(presenter!=null){
                   presenter.handleResult(getState(), 4);
               }
            }
        });
        if (bundle == null) {
            return;
        }

        int windowId = bundle.getInt("interrupt_window_id", 0);
        int icon = bundle.getInt("interrupt_icon", 0);
        String iconUrl = bundle.getString("interrupt_image", "");
        String title = bundle.getString("interrupt_title", "");
        String content = bundle.getString("interrupt_content", "");
        String confirm = bundle.getString("interrupt_confirm", "");

        // The state defaults to 0 when interrupt_window_id is absent.
        setState(windowId);
        titleView.setText(title);
        contentView.setText(content);
        // Empty confirm text keeps the layout's button label.
        if (!TextUtils.isEmpty(confirm)) {
            btnConfirm.setText(confirm);
        }
        // A non-empty image URL takes precedence over the icon resource id, and the URL is loaded
        // with ride_out_of_region passed as the drawable argument. The id is used only when it is
        // positive; otherwise the layout's image stays.
        if (!TextUtils.isEmpty(iconUrl)) {
            TechServices.getImageService().loadImage(iconUrl, R.drawable.ride_out_of_region, imageView);
        } else if (icon > 0) {
            imageView.setImageResource(icon);
        }
    }
}
