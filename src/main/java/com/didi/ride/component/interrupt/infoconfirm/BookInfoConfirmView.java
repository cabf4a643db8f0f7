/*
 * Bottom confirm panel for the booking screen. It inflates its layout, forwards confirm-button
 * clicks to the listener, and fills in a hint image, a title and a description. The minute, count
 * and bindData calls do nothing here.
 */
package com.didi.ride.component.interrupt.infoconfirm;

import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.DrawableRes;

import com.didi.ride.R;

/**
 * 预约界面底部确定的 View
 */
public class BookInfoConfirmView implements IBikeInfoConfirmView {

    private InfoConfirmListener listener;
    private final View rootView;
    private final TextView confirmButton;

    public BookInfoConfirmView(Context context, ViewGroup parentView) {
        // Inflated without attaching to parentView, so the caller must add getView() itself.
        rootView = LayoutInflater.from(context)
                .inflate(R.layout.bh_layout_book_info_confirm_view, parentView, false);
        confirmButton = rootView.findViewById(R.id.btn_confirm);
        confirmButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // The listener is read at click time, so it may be set after construction, and
                // clicks that come before setListener are ignored.
                if (listener != null) {
                    listener.onConfirmClick();
                }
            }
        });
    }

    @Override
    public View getView() {
        return rootView;
    }

    @Override
    public void setListener(InfoConfirmListener listener) {
        this.listener = listener;
    }

    @Override
    public void setMinute(int minute) {

    }

    @Override
    public void bindData(Bundle dataBundle) {

    }

    @Override
    public void setCount(int count) {

    }

    @Override
    public void setHintImage(@DrawableRes int resId) {
        // The view is looked up again on every call rather than cached.
        ImageView statusIndicator = (ImageView) rootView.findViewById(R.id.hint_image);
        statusIndicator.setImageResource(resId);
    }

    @Override
    public void setDescription(String title, String describe) {
        // The describe text goes to sub_desc and the title goes to desc.
        TextView describeView = (TextView) rootView.findViewById(R.id.sub_desc);
        describeView.setText(describe);
        TextView titleView = (TextView) rootView.findViewById(R.id.desc);
        titleView.setText(title);
    }

}
