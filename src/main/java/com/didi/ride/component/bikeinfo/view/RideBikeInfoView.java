/*
 * Inflates the bike info layout and exposes its left and right texts. The left text and its split
 * line start hidden and appear together once a non-empty left text is set.
 */
package com.didi.ride.component.bikeinfo.view;

import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.didi.ride.R;

public class RideBikeInfoView implements IBikeInfoView, BikeInfoView {
    private final TextView mTvLeftText;
    private final TextView mTvRightText;
    private final View mVSplitLine;

    private final View mRootView;

    public RideBikeInfoView(Context context, ViewGroup container) {
        mRootView = LayoutInflater.from(context).inflate(R.layout.ride_bike_info_view, container, false);
        mTvLeftText = mRootView.findViewById(R.id.tv_left_text);
        mTvRightText = mRootView.findViewById(R.id.tv_right_text);
        mVSplitLine = mRootView.findViewById(R.id.v_split_line);
        // Hidden at first, so only the right text shows until setLeftText gets real content.
        mTvLeftText.setVisibility(View.GONE);
        mVSplitLine.setVisibility(View.GONE);
    }

    @Override
    public void setLeftText(String text) {
        // Null or empty text leaves the current state alone, so once shown, the left text and line
        // are never hidden again by this class.
        if (!TextUtils.isEmpty(text)) {
            mTvLeftText.setText(text);
            mTvLeftText.setVisibility(View.VISIBLE);
            mVSplitLine.setVisibility(View.VISIBLE);
        }
    }

    @Override
    public void setRightText(String text) {
        // Unlike the left side, the right text is set with no check, so null or empty simply
        // clears it.
        mTvRightText.setText(text);
    }

    @Override
    public View getView() {
        return mRootView;
    }
}
