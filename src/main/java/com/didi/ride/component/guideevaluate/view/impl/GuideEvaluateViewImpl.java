/*
 * Inflates the evaluation prompt layout, kept hidden until the presenter calls a show method. The
 * two LeftImageRectangleView children forward taps as Left or Right to whichever listener the last
 * showDualLabels call stored. showSingleLabel reuses the left child for the answered state, turns
 * it orange, hides the right side and drops the listener, so later taps do nothing.
 */
package com.didi.ride.component.guideevaluate.view.impl;

import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.didi.ride.R;
import com.didi.ride.component.guideevaluate.view.GuideEvaluateView;
import com.didi.ride.component.guideevaluate.view.LeftImageRectangleView;

public class GuideEvaluateViewImpl implements GuideEvaluateView {

    private View rootView;
    private TextView questionView;
    private View leftLayout, rightLayout;
    private LeftImageRectangleView leftView, rightView;

    /**
     * Null means taps are ignored. It is set by showDualLabels and cleared by showSingleLabel.
     */
    private RideGuideContentOnClickListener clickListener;

    public GuideEvaluateViewImpl(Context context, ViewGroup container) {
        initView(context, container);
    }

    private void initView(Context context, ViewGroup container) {
        // Not attached to the container; the host gets the view through getView and places it.
        rootView = LayoutInflater.from(context).inflate(R.layout.ride_guide_evaluate_view, container,
                false);
        questionView = (TextView) rootView.findViewById(R.id.bh_guide_question);
        leftLayout = rootView.findViewById(R.id.left_layout);
        leftView = (LeftImageRectangleView) rootView.findViewById(R.id.left_view);
        rightLayout = rootView.findViewById(R.id.right_layout);
        rightView = (LeftImageRectangleView) rootView.findViewById(R.id.right_view);
        // Hidden at start so nothing shows when no evaluation data arrives.
        rootView.setVisibility(View.GONE);
        leftView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (clickListener != null) {
                    clickListener.onContentClick(RideGuideContentOnClickListener.TYPE.Left);
                }
            }
        });
        rightView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (clickListener != null) {
                    clickListener.onContentClick(RideGuideContentOnClickListener.TYPE.Right);
                }
            }
        });
    }

    @Override
    public void showDualLabels(String question, int leftIconId, String leftText, int rightIconId, String rightText,
                               RideGuideContentOnClickListener clickListener) {
        rootView.setVisibility(View.VISIBLE);
        questionView.setText(question);
        // Replaces any earlier listener; the click handlers read this field at tap time.
        this.clickListener = clickListener;
        // A side with icon id 0 or empty text has its whole container hidden rather than showing a
        // blank choice.
        if (leftIconId == 0 || TextUtils.isEmpty(leftText)) {
            leftLayout.setVisibility(View.GONE);
        } else {
            leftView.setIconAndText(leftIconId, leftText);
        }
        if (rightIconId == 0 || TextUtils.isEmpty(rightText)) {
            rightLayout.setVisibility(View.GONE);
        } else {
            rightView.setIconAndText(rightIconId, rightText);
        }
    }

    @Override
    public void showSingleLabel(String question, int iconId, String text) {
        rootView.setVisibility(View.VISIBLE);
        questionView.setText(question);
        // Cleared first so that a tap on the left view, still clickable, no longer submits an
        // answer.
        clickListener = null;
        rightLayout.setVisibility(View.GONE);
        leftView.setIconAndText(iconId, text);
        // Resource ids are passed here; setTextColor resolves the color itself.
        leftView.setTextColor(R.color.ride_color_FE7F3F);
        leftView.setTextBackgroundResource(R.drawable.bh_guide_evaluate_button_background_orange);
    }

    @Override
    public View getView() {
        // The root is returned even while it is GONE; callers see content only after a show call.
        return rootView;
    }
}
