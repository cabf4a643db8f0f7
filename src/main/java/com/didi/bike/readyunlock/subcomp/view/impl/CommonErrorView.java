/*
 * Shows a generic error prompt built from a bundle: an optional icon, a title, two content lines
 * and a confirm label. createView inflates the layout, and bindView looks up the child views,
 * wires the confirm button and fills the texts from bundle keys starting with "interrupt_". When a
 * bundle is given, the state that the button reports comes from the bundle's window id, so the
 * presenter receives whichever id the sender supplied.
 */
package com.didi.bike.readyunlock.subcomp.view.impl;

import android.content.Context;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.didi.bike.readyunlock.R;
import com.didi.bike.readyunlock.subcomp.view.RideAbsInterruptView;

/**
 * 通用错误提示view
 * 标题 为空时隐藏
 */
public class CommonErrorView extends RideAbsInterruptView {

    private ImageView icon = null;
    private TextView titleView = null;
    private TextView contentOneView = null;
    private TextView contentTwoView = null;
    private TextView confirmView = null;

    public CommonErrorView(Context context) {
        super(context);
    }

    @Override
    protected View createView(LayoutInflater inflater) {
        View view = inflater.inflate(R.layout.bh_bike_common_error_layout, null);
        return view;
    }

    @Override
    public void bindView(View view, Bundle bundle) {
        icon = (ImageView) findView(R.id.icon);
        titleView = (TextView) view.findViewById(R.id.title);
        contentOneView = (TextView) view.findViewById(R.id.content_1);
        contentTwoView = (TextView) view.findViewById(R.id.content_2);
        confirmView = (TextView) view.findViewById(R.id.confirm);
        // The listener is attached before the bundle check, so the button still reports result 1
        // even when no bundle was passed. getState() is read at click time, so it reflects the
        // setState call made at the end of this method.
        confirmView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (presenter != null) {
                    presenter.handleResult(getState(), 1);
                }
            }
        });
        if (bundle == null) {
            return;
        }
        // Missing keys fall back to 0 or an empty string, so an absent text clears the matching
        // TextView instead of keeping the layout's text.
        int iconInt = bundle.getInt("interrupt_icon", 0);
        String title = bundle.getString("interrupt_title", "");
        String one = bundle.getString("interrupt_content_1", "");
        String two = bundle.getString("interrupt_content_2", "");
        String confirm = bundle.getString("interrupt_confirm", "");
        // 这里不一定是state 本界面可以承接别人发来的window id
        int state = bundle.getInt("interrupt_window_id", 0);
        // Only a positive resource id replaces the icon; with the default 0 the inflated drawable
        // stays.
        if (iconInt > 0) {
            icon.setImageResource(iconInt);
        }
        if (TextUtils.isEmpty(title)) {
            titleView.setVisibility(View.GONE);
        } else {
            titleView.setVisibility(View.VISIBLE);
            titleView.setText(title);
        }
        contentOneView.setText(one);
        contentTwoView.setText(two);
        confirmView.setText(confirm);
        // With no window id in the bundle the state becomes 0.
        setState(state);
    }
}
