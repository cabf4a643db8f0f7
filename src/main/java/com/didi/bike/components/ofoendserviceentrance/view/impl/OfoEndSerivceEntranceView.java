/*
 * Inflates a layout that holds one text view and exposes the inflated root through getView. A tap
 * on that text is passed to whichever EndServiceClickListener was set last. The listener field is
 * read at click time, so it can be set or replaced after construction.
 */
package com.didi.bike.components.ofoendserviceentrance.view.impl;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.TextView;

import com.didi.bike.components.ofoendserviceentrance.view.IOfoEndServiceEntranceView;
import com.didi.ride.R;

public class OfoEndSerivceEntranceView implements IOfoEndServiceEntranceView {

    private View rootView;

    private TextView entranceText;

    private EndServiceClickListener clickListener;

    public OfoEndSerivceEntranceView(final Context context) {
        initView(context);
    }

    private void initView(final Context context) {
        // No parent is given, so the root stays detached until the caller adds getView() to a
        // container.
        rootView = LayoutInflater.from(context).inflate(R.layout.ofo_endservice_entrance_view, null);
        entranceText = (TextView) rootView.findViewById(R.id.ride_ofo_bt_endservice);
        entranceText.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Taps before any listener is set, or after it is set to null, are ignored.
                if (null != clickListener) {
                    clickListener.onEndServiceClick();
                }
            }
        });
    }

    @Override
    public View getView() {
        return rootView;
    }

    @Override
    public void setText(CharSequence text) {
        entranceText.setText(text);
    }

    @Override
    public void setEndServiceClickListener(EndServiceClickListener listener) {
        this.clickListener = listener;
    }
}
