/*
 * Inflates a question with a left and a right answer option, kept hidden until one of the two
 * setters runs. setInitData shows the options and stores the listener that the option click
 * handlers forward to. setEvaluatedData shows only the left option, styled as chosen, and clears
 * the listener so option clicks do nothing. Callers must add the root returned by getView to their
 * own layout.
 */
package com.didi.ride.component.guideevaluate.view.impl;

import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.didi.ride.R;
import com.didi.ride.component.guideevaluate.view.IGuideEvaluateView;
import com.didi.ride.component.guideevaluate.view.LeftImageRectangleView;

public class RideGuideEvaluateView implements IGuideEvaluateView {

    private View mView;
    private TextView mQuestion;
    private View mLeftLayout;
    private LeftImageRectangleView mLeftView;
    private View mRightLayout;
    private LeftImageRectangleView mRightView;
    private RideGuideContentOnClickListener mRideGuideContentOnClickListener;

    public RideGuideEvaluateView(Context context, ViewGroup parent) {
        initView(context, parent);
    }

    /**
     * 初始化Views
     * @param context 上下文
     * @param root 父容器
     */
    private void initView(Context context, ViewGroup root) {
        LayoutInflater inflater = LayoutInflater.from(context);
        // attachToRoot is false, so root only supplies layout parameters and the inflated view is
        // not added to it.
        mView = inflater.inflate(R.layout.ride_guide_evaluate_view, root, false);

        mQuestion = (TextView) mView.findViewById(R.id.bh_guide_question);
        mLeftLayout = mView.findViewById(R.id.left_layout);
        mLeftView = (LeftImageRectangleView) mView.findViewById(R.id.left_view);
        mRightLayout = mView.findViewById(R.id.right_layout);
        mRightView = (LeftImageRectangleView) mView.findViewById(R.id.right_view);
        // Stays hidden until setInitData or setEvaluatedData makes it visible.
        mView.setVisibility(View.GONE);
        mLeftView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The listener is read at click time, so clicks before setInitData or after
                // setEvaluatedData are ignored.
                if (mRideGuideContentOnClickListener != null) {
                    mRideGuideContentOnClickListener
                            .onContentClick(RideGuideContentOnClickListener.TYPE.Left);
                }
            }
        });

        mRightView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (mRideGuideContentOnClickListener != null) {
                    mRideGuideContentOnClickListener
                            .onContentClick(RideGuideContentOnClickListener.TYPE.Right);
                }
            }
        });
    }

    @Override
    public void setInitData(String question, int leftIconId, String leftContent,
                            int rightIconId, String rightContent,
                            RideGuideContentOnClickListener rideGuideContentOnClickListener) {
        mView.setVisibility(View.VISIBLE);
        mQuestion.setText(question);
        mRideGuideContentOnClickListener = rideGuideContentOnClickListener;

        // An option shows only with a nonzero icon id and nonempty text; for example, leftIconId 0
        // with leftContent "Yes" hides the whole left layout.
        if (leftIconId != 0 && !TextUtils.isEmpty(leftContent)) {
            mLeftView.setIconAndText(leftIconId, leftContent);
        } else {
            mLeftLayout.setVisibility(View.GONE);
        }
        if (rightIconId != 0 && !TextUtils.isEmpty(rightContent)) {
            mRightView.setIconAndText(rightIconId, rightContent);
        } else {
            mRightLayout.setVisibility(View.GONE);
        }
    }

    @Override
    public void setEvaluatedData(String question, int leftIconId, String leftContent) {
        mView.setVisibility(View.VISIBLE);
        mQuestion.setText(question);
        // Clearing the listener turns both option clicks into no-ops once an answer is shown.
        mRideGuideContentOnClickListener = null;
        mRightLayout.setVisibility(View.GONE);
        // The left option is filled without the zero-icon and empty-text check used in
        // setInitData.
        mLeftView.setIconAndText(leftIconId, leftContent);
        mLeftView.setTextColor(R.color.ride_color_FE7F3F);
        mLeftView.setTextBackgroundResource(R.drawable.bh_guide_evaluate_button_background_orange);
    }

    @Override
    public View getView() {
        return mView;
    }
}
