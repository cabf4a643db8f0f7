/*
 * A generic error interrupt with an icon, an optional title, two lines of content and a confirm
 * button, all filled from the Bundle keys of IInterruptView. The window id also comes from the
 * Bundle, and the confirm button reports ACTION_INTERCEPT_CONFIRM with that id to the presenter.
 */
package com.didi.ride.component.unlock.subcomp.view.impl;

import android.content.Context;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.didi.ride.R;
import com.didi.ride.component.unlock.subcomp.view.RideAbsInterruptView;

public class CommonErrorView extends RideAbsInterruptView {

    private ImageView mIcon;
    private TextView mTitle;
    private TextView mContent1;
    private TextView mContent2;
    private TextView mConfirm;

    public CommonErrorView(Context context) {
        super(context);
    }

    @Override
    protected View createView(LayoutInflater inflater) {
        View view = inflater.inflate(R.layout.bike_common_error_layout, null);
        return view;
    }

    @Override
    public void setupView(View view, Bundle bundle) {
        // findView and view.findViewById search the same root here, because setupView(Bundle)
        // passes the root built by createView.
        mIcon = findView(R.id.icon);
        mTitle = view.findViewById(R.id.title);
        mContent1 = view.findViewById(R.id.content_1);
        mContent2 = view.findViewById(R.id.content_2);
        mConfirm = view.findViewById(R.id.confirm);

        // The listener is set before the null Bundle check, so the button still reports a tap with
        // no Bundle, using whatever window id was set earlier.
        mConfirm.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Taps made before a presenter is bound are dropped.
                if (mPresenter != null) {
                    mPresenter.notifyComponent(getWindowId(), ACTION_INTERCEPT_CONFIRM);
                }
            }
        });

        if (bundle == null) {
            return;
        }
        // Missing keys fall back to 0 for numbers and the empty string for text.
        int icon = bundle.getInt(KEY_ICON, 0);
        String title = bundle.getString(KEY_TITLE, "");
        String content1 = bundle.getString(KEY_CONTENT_1, "");
        String content2 = bundle.getString(KEY_CONTENT_2, "");
        String confirmText = bundle.getString(KEY_CONFIRM, "");
        int windowId = bundle.getInt(KEY_WINDOW_ID, 0);

        // An icon of 0 keeps the image defined in the layout.
        if (icon > 0) {
            mIcon.setImageResource(icon);
        }
        // An empty or missing title hides the title row rather than showing a blank line.
        if (TextUtils.isEmpty(title)) {
            mTitle.setVisibility(View.GONE);
        } else {
            mTitle.setVisibility(View.VISIBLE);
            mTitle.setText(title);
        }

        // Content and button text are set even when empty, so a missing key clears any earlier
        // text.
        mContent1.setText(content1);
        mContent2.setText(content2);
        mConfirm.setText(confirmText);

        // A Bundle without KEY_WINDOW_ID resets the id to 0; the click handler reads the id when
        // tapped, so it uses this value.
        setWindowId(windowId);
    }

}
