/*
 * Inflates ride_bike_info_view and returns it from getView. The left text and split line start
 * hidden and appear together the first time a non-empty left text arrives; nothing here hides them
 * again. The right text stays visible.
 */
package com.didi.ride.component.bikeinfo.view;

import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.didi.ride.R;

public class BikeInfoViewImpl implements BikeInfoView {

    private final View rootView;
    private final TextView leftText;
    private final TextView rightText;
    private final View splitLine;

    public BikeInfoViewImpl(Context context, ViewGroup container) {
        // attachToRoot is false, so the container only supplies layout parameters and the view is
        // not added to it here.
        rootView = LayoutInflater.from(context).inflate(R.layout.ride_bike_info_view, container, false);
        leftText = rootView.findViewById(R.id.tv_left_text);
        rightText = rootView.findViewById(R.id.tv_right_text);
        splitLine = rootView.findViewById(R.id.v_split_line);

        leftText.setVisibility(View.GONE);
        splitLine.setVisibility(View.GONE);
    }


    @Override
    public void setLeftText(String distance) {
        // Null or empty text is ignored, keeping the earlier text and visibility; that is how
        // RideBookBikeInfoPresenter leaves the left side hidden.
        if (!TextUtils.isEmpty(distance)) {
            leftText.setText(distance);
            leftText.setVisibility(View.VISIBLE);
            splitLine.setVisibility(View.VISIBLE);
        }
    }

    @Override
    public void setRightText(String numText) {
        // No empty check here, so null or empty input clears the right text.
        rightText.setText(numText);
    }

    @Override
    public View getView() {
        return rootView;
    }
}
