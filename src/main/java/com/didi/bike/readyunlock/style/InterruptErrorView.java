/*
 * Interrupt view for a generic error. bindView wires the confirm button to send result 1, with the
 * current state, to the presenter. It then fills the icon, title, content and button text from the
 * bundle's interrupt_* keys and sets the state to the window id.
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

public class InterruptErrorView extends RideAbsInterruptView {

    public InterruptErrorView(Context context) {
        super(context);
    }

    @Override
    protected View createView(LayoutInflater inflater) {
        return inflater.inflate(R.layout.bh_ride_common_error_interrupt_view, null);
    }

    @Override
    public void bindView(View view, Bundle bundle) {
        ImageView imageView = (ImageView) findView(R.id.img_image);
        TextView titleView = (TextView) findView(R.id.tv_title);
        TextView contentView = (TextView) findView(R.id.tv_content);
        TextView btnConfirm = (TextView) findView(R.id.btn_confirm);
        // The listener is attached before the null-bundle check, so confirm still reports even
        // when nothing else is bound.
        btnConfirm.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
               if(presenter!=null){
                   presenter.handleResult(getState(), 1);
               }
            }
        });
        if (bundle == null) {
            return;
        }

        int interruptWindowId = bundle.getInt("interrupt_window_id", 0);
        int iconId = bundle.getInt("interrupt_icon", 0);
        String titleStr = bundle.getString("interrupt_title", "");
        String content = bundle.getString("interrupt_content", "");
        String confirmString = bundle.getString("interrupt_confirm", "");

        // The state is taken from the bundle and defaults to 0 when interrupt_window_id is absent.
        // It is read at the moment confirm is tapped.
        setState(interruptWindowId);

        titleView.setText(titleStr);
        contentView.setText(content);
        // An empty confirm string keeps the layout's button text, and an icon id of 0 or less
        // likewise keeps the layout's image.
        if (!TextUtils.isEmpty(confirmString)) {
            btnConfirm.setText(confirmString);
        }

        if (iconId > 0) {
            imageView.setImageResource(iconId);
        }
    }
}
