/*
 * Builds a question view with two options, sends taps on either option to the listener as Left or
 * Right, and switches between an asking state and an answered state. setInitData fills a side only
 * when it has both a nonzero icon and non-empty text, and hides that side otherwise.
 * setEvaluatedData drops the listener, hides the right side and shows the result in the left view.
 */
package com.didi.bike.components.guideevaluate.view.impl;

import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.TextView;

import com.didi.bike.components.guideevaluate.view.IGuideEvaluateView;
import com.didi.bike.components.guideevaluate.view.LeftImageRectangleView;
import com.didi.ride.R;

public class GuideEvaluateView implements IGuideEvaluateView {
    private View mView;
    private TextView mQuestion;
    private View mLeftLayout,mRightLayout;
    private LeftImageRectangleView mLeftView,mRightView;
    private GuideContentOnClickListener mGuideContentOnClickListener;
    public GuideEvaluateView(Context context) {
        initView(context);
    }

    private void initView(Context context) {
        // Inflated with a null parent, so the root layout params from the XML are not applied and
        // the caller must attach the view.
        mView = LayoutInflater.from(context).inflate(R.layout.bh_guide_evaluate_view,null);
        mQuestion = mView.findViewById(R.id.bh_guide_question);
        mLeftLayout = mView.findViewById(R.id.left_layout);
        mLeftView = mView.findViewById(R.id.left_view);
        mRightLayout = mView.findViewById(R.id.right_layout);
        mRightView = mView.findViewById(R.id.right_view);
        // The listener field is read at tap time; after setEvaluatedData sets it to null, taps are
        // ignored.
        mLeftView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if(mGuideContentOnClickListener != null){
                    mGuideContentOnClickListener.onClick(GuideContentOnClickListener.TYPE.Left);
                }
            }
        });
        mRightView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if(mGuideContentOnClickListener != null){
                    mGuideContentOnClickListener.onClick(GuideContentOnClickListener.TYPE.Right);
                }
            }
        });
    }

    @Override
    public void setInitData(String question,int leftIconRes,String leftText,int rightIconRes,String rightText,GuideContentOnClickListener listener) {
        mView.setVisibility(View.VISIBLE);
        mQuestion.setText(question);
        mGuideContentOnClickListener = listener;
        //左边填充
        if(leftIconRes != 0 && !TextUtils.isEmpty(leftText)){
            mLeftView.setRes(leftIconRes,leftText);
        }else{
            mLeftLayout.setVisibility(View.GONE);
        }
        //右边填充
        if(rightIconRes != 0 && !TextUtils.isEmpty(rightText)){
            mRightView.setRes(rightIconRes,rightText);
        }else{
            mRightLayout.setVisibility(View.GONE);
        }

    }

    @Override
    public void setEvaluatedData(String question, int rightIconRes, String rightText) {
        mView.setVisibility(View.VISIBLE);
        mQuestion.setText(question);
        mGuideContentOnClickListener = null;
        //隐藏右边，结果填充到左边
        mRightLayout.setVisibility(View.GONE);
        // The right-hand icon and text go into the left view, so the single result appears in the
        // left slot; the left layout keeps whatever visibility it already had.
        mLeftView.setRes(rightIconRes,rightText);

    }

    @Override
    public View getView() {
        return mView;
    }
}
