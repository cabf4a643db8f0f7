/*
 * Park-check prompt whose end-trip button passes taps to a listener. It inflates its own root
 * without attaching it, so the caller must add getView() to the container. Taps from a fast double
 * click are dropped, and taps before a listener is set do nothing.
 */
package com.didi.bike.components.parkcheck.view;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.didi.ride.R;
import com.didi.sdk.util.Utils;

public class PreReturnBikeView implements View.OnClickListener, IPreReturnBikeView {
    private View mRoot;
    private Context mContext;
    private OnEndTripClickListener mListener;
    private TextView mEndBtn;

    public PreReturnBikeView(Context context, ViewGroup container) {
        mContext = context;
        initView(context, container);
    }

    private void initView(Context context, ViewGroup container) {
        LayoutInflater factory = LayoutInflater.from(context);
        // attachToRoot is false, so the container only supplies layout params, and the root stays
        // detached until the caller adds it.
        mRoot = factory.inflate(R.layout.bike_park_check_view, container, false);
        mEndBtn = (TextView) mRoot.findViewById(R.id.end_trip_btn);
        mEndBtn.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        // Drops a tap that Utils.isFastDoubleClick reports as part of a rapid double tap, so a
        // double tap does not end the trip twice.
        if (Utils.isFastDoubleClick()) {
            return;
        }

        int id = v.getId();
        // Only the end-trip button is registered with this listener, but the id check keeps other
        // views from triggering it.
        if (id == R.id.end_trip_btn) {
            if (mListener != null) {
                mListener.onEndTripClicked();
            }
        }
    }

    @Override
    public void setText(String text) {
        // Sets the end-trip button's text directly.
        mEndBtn.setText(text);
    }

    @Override
    public void setEndTripClickListener(OnEndTripClickListener l) {
        mListener = l;
    }

    @Override
    public View getView() {
        return mRoot;
    }
}
