/*
 * Inflates the NFC icon layout and exposes it as an IRideNfcIconView. The root starts hidden. Two
 * images forward taps to one optional listener, and the setters toggle either the whole widget or
 * only the tip bubble and fill its text.
 */
package com.didi.ride.component.nfcicon.view;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.didi.ride.R;

public class RideNfcIconView implements IRideNfcIconView {

    private final View mRootView;
    private final ViewGroup mVgBubbleTips;
    private final TextView mTvTips;

    /**
     * Null until setRideNfcIconViewListener is called, so earlier taps are ignored. A later call
     * replaces the previous listener.
     */
    private RideNfcIconViewListener mNfcIconViewListener;

    public RideNfcIconView(Context context, ViewGroup parent) {
        // Inflated with attachToRoot false, so whoever takes getView() must add it to a parent.
        mRootView = LayoutInflater.from(context).inflate(R.layout.ride_nfc_icon_view, parent, false);
        // Starts GONE, so nothing shows until setVisible(true).
        mRootView.setVisibility(View.GONE);

        mVgBubbleTips = mRootView.findViewById(R.id.vg_bubble_tips);
        mTvTips = mRootView.findViewById(R.id.tv_tips);

        mRootView.findViewById(R.id.img_nfc_icon).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (mNfcIconViewListener != null) {
                    mNfcIconViewListener.onClickNfcIcon();
                }
            }
        });
        mRootView.findViewById(R.id.img_close).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (mNfcIconViewListener != null) {
                    mNfcIconViewListener.onClickCloseBubble();
                }
            }
        });
    }

    @Override
    public View getView() {
        return mRootView;
    }

    @Override
    public void setVisible(boolean visible) {
        mRootView.setVisibility(visible ? View.VISIBLE : View.GONE);
    }

    @Override
    public void setBubbleTipsVisible(boolean visible) {
        // Hides only the bubble group, while hiding the root hides the bubble along with the icon.
        mVgBubbleTips.setVisibility(visible ? View.VISIBLE : View.GONE);
    }

    @Override
    public void setBubbleTips(String text) {
        mTvTips.setText(text);
    }

    @Override
    public void setRideNfcIconViewListener(RideNfcIconViewListener rideNfcIconViewListener) {
        this.mNfcIconViewListener = rideNfcIconViewListener;
    }

}
