/*
 * Inflates the education card layout and drives its image, title, subtitle and button through two
 * contracts, IEducationInfoView and EducationInfoView. The EducationInfoView methods forward to
 * the IEducationInfoView ones, so both paths change the same widgets. The button starts hidden.
 * Its inflated background and text colours are captured at construction so that
 * setButtonDefaultStyle can undo setWhiteStyle. Click handling goes through one listener field,
 * and each registration replaces the previous one.
 */
package com.didi.ride.component.educationinfo.view;

import android.content.Context;
import android.content.res.ColorStateList;
import android.graphics.drawable.Drawable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.didi.ride.R;

public class RideEducationInfoView implements IEducationInfoView, EducationInfoView {

    private final Context mContext;
    private final View mRootView;

    private final ImageView mImgImage;
    private final TextView mBtnButton;
    private final TextView mTvTitle;
    private final TextView mTvSubTitle;

    private EducationInfoViewListener mListener;
    private final Drawable mDefaultButtonBackground;
    private final ColorStateList mDefaultButtonTextColors;

    public RideEducationInfoView(Context context, ViewGroup container) {
        // Inflated with attachToRoot false, so the container only supplies layout params and the
        // caller must add getView() to a parent itself.
        mRootView = LayoutInflater.from(context).inflate(R.layout.ride_education_info_view, container, false);
        mImgImage = mRootView.findViewById(R.id.img_image);
        mBtnButton = mRootView.findViewById(R.id.btn_button);
        mTvTitle = mRootView.findViewById(R.id.tv_title);
        mTvSubTitle = mRootView.findViewById(R.id.tv_sub_title);
        mContext = context;

        // The button stays hidden until setButtonVisible(true) is called.
        mBtnButton.setVisibility(View.GONE);
        // These are captured before any style change so that setButtonDefaultStyle restores the
        // inflated look; reading them after setWhiteStyle would save the white style instead.
        mDefaultButtonBackground = mBtnButton.getBackground();
        mDefaultButtonTextColors = mBtnButton.getTextColors();
    }

    @Override
    public void setImage(int imgRes) {
        mImgImage.setImageResource(imgRes);
    }

    @Override
    public void setButtonText(int textRes) {
        mBtnButton.setText(textRes);
    }

    @Override
    public void setButtonVisible(boolean visible) {
        mBtnButton.setVisibility(visible ? View.VISIBLE : View.GONE);
    }

    @Override
    public void setWhiteStyle() {
        mBtnButton.setBackgroundResource(R.drawable.ride_white_button_background);
        // Sets a single colour for all states, replacing the state list captured at construction
        // until setButtonDefaultStyle puts it back.
        mBtnButton.setTextColor(mContext.getResources().getColor(R.color.ride_color_666666));
    }

    @Override
    public void setButtonEnabled(boolean enable) {
        mBtnButton.setEnabled(enable);
    }

    @Override
    public void setEducationInfoViewListener(EducationInfoViewListener listener) {
        mListener = listener;
        // The handler reads mListener at tap time, so passing null keeps the handler installed but
        // makes taps do nothing.
        mBtnButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (mListener != null) {
                    mListener.onClickButton();
                }
            }
        });
    }

    @Override
    public View getView() {
        return mRootView;
    }

    @Override
    public void setTitle(String title) {
        mTvTitle.setText(title);
    }

    @Override
    public void setTitle(int titleRes) {
        mTvTitle.setText(titleRes);
    }

    @Override
    public void setSubTitle(String msg) {
        mTvSubTitle.setText(msg);
    }

    @Override
    public void setSubTitle(int msgRes) {
        mTvSubTitle.setText(msgRes);
    }

    // The same card under the presenters' contract (EducationInfoView).

    @Override
    public void setImageRes(int imgRes) {
        setImage(imgRes);
    }

    @Override
    public void setTitleRes(int titleRes) {
        setTitle(titleRes);
    }

    @Override
    public void setSubTitleRes(int subTitleRes) {
        setSubTitle(subTitleRes);
    }

    /**
     * Puts back the background and text colours the button had when inflated, undoing
     * setWhiteStyle.
     */
    @Override
    public void setButtonDefaultStyle() {
        mBtnButton.setBackground(mDefaultButtonBackground);
        mBtnButton.setTextColor(mDefaultButtonTextColors);
    }

    @Override
    public void setClickListener(final EducationInfoClickListener listener) {
        // A null listener is passed on as null, which silences taps. Otherwise the adapter
        // forwards onClickButton to onButtonClick.
        setEducationInfoViewListener(listener == null ? null : new EducationInfoViewListener() {
            @Override
            public void onClickButton() {
                listener.onButtonClick();
            }
        });
    }
}
