/*
 * Inflates the location-wait layout, keeps references to its child views, and implements
 * LocWaitView by writing to them. The root starts hidden until the presenter makes it visible.
 */
package com.didi.ride.component.locationwaitcomponent;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.didi.bike.ammox.tech.TechServices;
import com.didi.ride.R;

public class LocWaitViewImpl implements LocWaitView {

    private View rootView;
    private TextView topContentView;
    private LinearLayout educationContainer;
    private TextView educationText;
    private ImageView animateImage;
    private TextView questionView;

    public LocWaitViewImpl(Context context, ViewGroup container) {

        // With attachToRoot false, the view is returned unattached, and the container only
        // supplies layout params.
        rootView = LayoutInflater.from(context).inflate(R.layout.ride_loc_wait_layout, container, false);
        rootView.setVisibility(View.GONE);
        topContentView = rootView.findViewById(R.id.top_content);
        // getView() returns rootView, so this line must stay after the inflate above. The top text
        // is fixed here, and no setter changes it.
        topContentView.setText(getView().getResources().getString(R.string.ride_fee_computing_please_pay_after_one_minute));
        educationContainer = rootView.findViewById(R.id.education_container);
        educationText = rootView.findViewById(R.id.education_text1);
        animateImage = rootView.findViewById(R.id.animate_im);
        questionView = rootView.findViewById(R.id.ride_loc_wait_question);
    }

    @Override
    public void setQuestionClickListener(View.OnClickListener listener) {
        questionView.setOnClickListener(listener);
    }

    @Override
    public void setQuestionVisible(boolean visible) {
        questionView.setVisibility(visible ? View.VISIBLE : View.GONE);
    }

    @Override
    public void playAnimation() {
        // The animation is a drawable loaded through the image service into animateImage, not a
        // started Android animation.
        TechServices.getImageService().load(R.drawable.ride_loc_wait_new, animateImage);
    }

    @Override
    public void setContent(String str) {
        // Content goes to educationText, not to the top text.
        educationText.setText(str);
    }

    @Override
    public View getView() {
        return rootView;
    }
}
