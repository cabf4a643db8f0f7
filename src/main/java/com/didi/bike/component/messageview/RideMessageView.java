/*
 * Inflates the ride message layout without attaching it to the parent and looks up its child views
 * once. The presenter reaches the banner image view and the root view through the two getters to
 * set the banner image and show or hide the whole block.
 */
package com.didi.bike.component.messageview;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.didi.bike.R;
import com.didi.onecar.base.ComponentView;

public class RideMessageView implements ComponentView {
    private View rootView;
    private ImageView iconView;
    private TextView messageView;
    private TextView descriptionView;
    private View arrowView;
    private ImageView messageImageView;
    private ImageView closeView;

    public RideMessageView(Context context, ViewGroup parent) {
        // attachToRoot is false, so the parent only supplies layout params and the host decides
        // when the root is added.
        rootView = LayoutInflater.from(context).inflate(R.layout.comp_ride_message_view, parent, false);
        // Child ids resolve against com.didi.ride.R while the layout comes from com.didi.bike.R;
        // findViewById returns null for an id absent from the inflated layout.
        iconView = (ImageView) rootView.findViewById(com.didi.ride.R.id.icon);
        messageView = (TextView) rootView.findViewById(com.didi.ride.R.id.message);
        descriptionView = (TextView) rootView.findViewById(com.didi.ride.R.id.description);
        arrowView = rootView.findViewById(com.didi.ride.R.id.arrow);
        messageImageView = (ImageView) rootView.findViewById(com.didi.ride.R.id.message_iv);
        closeView = (ImageView) rootView.findViewById(com.didi.ride.R.id.close);
    }

    /**
     * The presenter sets the loaded banner drawable here and makes this view visible.
     */
    public ImageView getMessageImageView() {
        return messageImageView;
    }

    @Override
    public View getView() {
        return rootView;
    }
}
